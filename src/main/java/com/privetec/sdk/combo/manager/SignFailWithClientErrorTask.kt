/*
 * Shows a one-button alert on the current activity when sign-in fails with a client-side error.
 * The title is built from the server error text and the body shows the error's message. Pressing
 * acknowledge ends the attempt by clearing the stored login token for the credential and returning
 * to the login screen.
 */
package com.privetec.sdk.combo.manager

import com.privetec.sdk.R
import com.privetec.sdk.combo.model.account.Credential
import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.combo.utils.clearLoginToken
import com.privetec.sdk.combo.view.AlertDialog
import com.privetec.sdk.core.bus.Bus
import com.privetec.sdk.core.utils.safelyShow

/**
 * @suppress
 */
internal class SignFailWithClientErrorTask(
    private val serverError: String?,
    private val error: InternalError,
    private val credential: Credential
) {

    fun run() {
        IdPManager.withActivity { activity ->
            val alertDialogView = AlertDialog(activity)
                    .setContentTitle(IdPManager.getSignFailWithClientErrorTitle(serverError))
                    .setContentText(error.errorMsg)
                    .setLeftButtonText(activity.getString(R.string.combo_acknowledge_button),
                            object : AlertDialog.AlertDialogLeftListener {
                                override fun onLeftClickListener() {
                                    // Clearing comes before navigating back, so this credential's
                                    // token is already cleared by the time the login screen is
                                    // reached.
                                    Bus.clearLoginToken(credential)
                                    IdPManager.backToLogin(activity)
                                }
                            })
            alertDialogView.safelyShow()
        }
    }
}
