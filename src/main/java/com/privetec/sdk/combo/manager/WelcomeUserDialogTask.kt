/*
 * After sign-in, either finishes login at once when the account switcher is hidden, or shows a
 * welcome dialog on the main thread whose switch-account action is bound to this credential and
 * activity.
 */
package com.privetec.sdk.combo.manager

import com.privetec.sdk.combo.model.account.Credential
import com.privetec.sdk.combo.parmeters.GlobalParameters
import com.privetec.sdk.combo.view.WelcomeUserDialog
import com.privetec.sdk.core.utils.safelyShow
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

internal class WelcomeUserDialogTask(private val credential: Credential) {

    fun run() {
        IdPManager.withActivity { activity ->
            if (GlobalParameters.hideAccountSwitcher()) {
                IdPManager.loginSuccess()
            } else {
                MainScope().launch {
                    // Requires IdPManager.user to be set already, since a null user throws here.
                    val user = IdPManager.user!!
                    val dialog = WelcomeUserDialog(activity, user, credential)
                    dialog.setSwitchAccountListener(IdPManagerShowWelcomeUserDialog1111(credential, activity))
                    dialog.safelyShow()
                }
            }
        }
    }
}
