/*
 * Shows a one-button alert on the current activity with the given server error message, where the
 * retry button runs the supplied action.
 */
package com.privetec.sdk.combo.manager

import com.privetec.sdk.R
import com.privetec.sdk.combo.view.AlertDialog
import com.privetec.sdk.core.utils.getStringById
import com.privetec.sdk.core.utils.safelyShow

/**
 * @suppress
 */
internal class SignFailWithServerErrorTask(
    private val msg: String,
    private val action: () ->Unit
) {

    fun run() {
        IdPManager.withActivity { activity ->
            val alertDialogView = AlertDialog(activity)
                    .setContentText(msg)
                    .setLeftButtonText(getStringById(R.string.combo_retry_button),
                            object : AlertDialog.AlertDialogLeftListener {
                                override fun onLeftClickListener() {
                                    // Runs only when retry is pressed; the dialog itself repeats
                                    // nothing on its own.
                                    action()
                                }
                            })
            alertDialogView.safelyShow()
        }
    }
}
