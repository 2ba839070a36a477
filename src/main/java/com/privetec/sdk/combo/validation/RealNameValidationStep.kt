/*
 * Requires real-name verification for users flagged with realNameRequired. A RealNameDialog is
 * shown, and its outcome, either an updated user or an error, is forwarded to the chain callback.
 * Other users pass through unchanged. As a singleton object it holds at most one dialog reference
 * across all calls.
 */
package com.privetec.sdk.combo.validation

import android.annotation.SuppressLint
import android.app.Activity
import com.privetec.sdk.combo.model.account.User
import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.combo.utils.LogUtils
import com.privetec.sdk.combo.view.RealNameDialog
import com.privetec.sdk.core.utils.safelyShow

/**
 * 实名认证校验
 */
object RealNameValidationStep: ValidationStep {
    private val TAG = "RealNameValidationStep"

    /**
     * The object outlives any activity, while the stored dialog was built with one; the annotation
     * suppresses the lint warning about that static reference.
     */
    @SuppressLint("StaticFieldLeak")
    private var realNameDialog: RealNameDialog? = null

    override fun validate(activity: Activity, user: User, callback: ValidationCallback){
        if (user.realNameRequired) {
            LogUtils.info(
                TAG, "user realName not Required",
                extra = mapOf(
                    "combo.combo_id" to user.comboId,
                    "combo.idp" to user.idp
                )
            )

            showRealNameDialog(
                activity,
                user,
                onSuccess = { updateUser ->
                    callback.onSuccess(updateUser)
                },
                onFailed = { error ->
                    callback.onError(error)
                }
            )
        } else {
            callback.onSuccess(user)
        }
    }

    private fun showRealNameDialog(
        activity: Activity,
        user: User,
        onSuccess: (updateUser:User) -> Unit,
        onFailed: (error: InternalError) -> Unit
    ) {
        // Closes a dialog left from an earlier call before replacing it.
        realNameDialog?.dismiss()
        realNameDialog = RealNameDialog(
            activity,
            user,
            object : RealNameDialog.RealNameDialogListener{
                override fun onFailed(error: InternalError) {
                    onFailed(error)
                }
                override fun onSuccess(updateUser: User) {
                    onSuccess(updateUser)
                }
            })
        realNameDialog?.safelyShow()
    }
}
