/*
 * Pauses a validation chain for users whose account needs an activation code. It shows an
 * ActivationDialog, writes the identity token and expiry it returns onto the user, and continues
 * the chain with that user. Users without the requirement pass straight through. The dialog is
 * held per step instance and cleared by release after either outcome.
 */
package com.privetec.sdk.combo.validation

import android.app.Activity
import com.privetec.sdk.combo.manager.IdPManager
import com.privetec.sdk.combo.model.account.User
import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.combo.utils.LogUtils
import com.privetec.sdk.combo.view.ActivationDialog
import com.privetec.sdk.core.utils.safelyShow

/**
 * 激活码校验
 */
class ActivationValidationStep : ValidationStep {
    private val TAG = "ActivationValidationStep"

    /**
     * Non-null only while an activation dialog is pending; release resets it so the next validate
     * builds a fresh one.
     */
    private var dialog: ActivationDialog? = null

    override fun validate(activity: Activity, user: User, callback: ValidationCallback) {

        if (user.activationRequired) {
            LogUtils.info(
                TAG, "user need activationRequired ",
                extra = mapOf(
                    "combo.combo_id" to user.comboId,
                    "combo.idp" to user.idp
                )
            )
            // A dialog left from an earlier call is reused as is, keeping the activity and
            // callback it was built with.
            if (dialog == null) {
                dialog = ActivationDialog(
                    activity,
                    user.activationTicket
                ).setActivationCodeDialogCallback(object : ActivationDialog.ActivationDialogCallback {
                    override fun onSuccess(identityToken: String, expiresAt: Int) {
                        release()
                        user.identityToken = identityToken
                        // The expiry arrives as an Int and is stored as its decimal string, so
                        // 3600 becomes "3600".
                        user.expiresAt = expiresAt.toString()
                        callback.onSuccess(user)
                    }

                    override fun onFailed(error: InternalError) {
                        release()
                        callback.onError(error)
                        // The error is reported to the chain before the activity is sent back to
                        // login.
                        IdPManager.backToLogin(activity)
                    }
                })
            }
            // Prevents a second show when validate runs again while the dialog is still open.
            if (dialog?.isShowing == true) {
                return
            }
            dialog?.safelyShow()
        } else {
            LogUtils.info(
                TAG, "user.activationRequired == false",
                extra = mapOf(
                    "combo.combo_id" to user.comboId,
                    "combo.idp" to user.idp
                )
            )
            callback.onSuccess(user)
        }
    }

    private fun release() {
        dialog?.dismiss()
        dialog = null
    }
}
