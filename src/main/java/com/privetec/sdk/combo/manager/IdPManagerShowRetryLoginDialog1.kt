/*
 * Shows an alert carrying the error's message and one retry button; pressing it sends the same
 * activity back to login through IdPManagerShowRetryLoginDialog11.
 */
package com.privetec.sdk.combo.manager

import android.app.Activity
import com.privetec.sdk.R
import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.combo.view.AlertDialog
import com.privetec.sdk.core.utils.safelyShow

class IdPManagerShowRetryLoginDialog1(private val error: InternalError) : (Activity) -> Unit {
    override fun invoke(it: Activity) {
        AlertDialog(it)
            .setContentText(error.errorMsg)
            .setLeftButtonText(
                it.getString(R.string.combo_retry_button),
                IdPManagerShowRetryLoginDialog11(it)
            )
            .safelyShow()
    }
}
