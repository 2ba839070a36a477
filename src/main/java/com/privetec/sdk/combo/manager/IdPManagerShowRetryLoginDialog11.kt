/*
 * Left-button listener that holds the Activity it was built with and returns it to the login flow
 * on click.
 */
package com.privetec.sdk.combo.manager

import android.app.Activity
import com.privetec.sdk.combo.view.AlertDialog

class IdPManagerShowRetryLoginDialog11(
    private val activity: Activity
) : AlertDialog.AlertDialogLeftListener {
    override fun onLeftClickListener() {
        IdPManager.backToLogin(activity)
    }
}
