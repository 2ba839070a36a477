/*
 * Runs one sign-in attempt: a server call through ComboClient, then a chain of real-name,
 * anti-addiction and activation checks on the current activity. Before the checks, the returned
 * user is stored on IdPManager and passed to push setup, and on success it is replaced by the
 * chain's updated user. Both failure paths, an InternalError thrown during the attempt or an error
 * reported by the chain, first report completion as failed and then hand the error to signInFail.
 */
package com.privetec.sdk.combo.manager

import com.privetec.sdk.combo.model.account.Credential
import com.privetec.sdk.combo.model.account.User
import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.combo.networking.ComboClient
import com.privetec.sdk.combo.utils.LogUtils
import com.privetec.sdk.combo.validation.ActivationValidationStep
import com.privetec.sdk.combo.validation.AntiAddictionValidationStep
import com.privetec.sdk.combo.validation.RealNameValidationStep
import com.privetec.sdk.combo.validation.ValidationCallback
import com.privetec.sdk.combo.validation.ValidationChain
import com.privetec.sdk.combo.validation.ValidationStep

internal class SignInTask(
    private val credential: Credential,
    private val successAction: (User) -> Unit
) {
    suspend fun run() {
        try {
            val user = ComboClient.signIn(credential)
            LogUtils.debug("IdPManager", "signIn user = $user")
            LogUtils.debug("IdPManager", "signIn success", true)
            IdPManager.user = user
            PushManager.setPushData(user)
            val validationSteps = mutableListOf<ValidationStep>(
                RealNameValidationStep,
                AntiAddictionValidationStep(
                    credential,
                    IdPManager.kickOutRunnable,
                    IdPManager.fangchenmiDialog
                ),
                ActivationValidationStep(),
            )
            IdPManager.withActivity { activity ->
                val chain = ValidationChain(validationSteps)
                chain.execute(activity, user, object : ValidationCallback {
                    override fun onSuccess(updatedUser: User) {
                        IdPManager.user = updatedUser
                        // Completion is reported before successAction, so completion listeners see
                        // the finished sign-in before the caller's follow-up runs.
                        IdPManager.signInCompletion(true, credential)
                        successAction(updatedUser)
                    }

                    override fun onError(error: InternalError) {
                        IdPManager.signInCompletion(false, credential, error)
                        IdPManager.signInFail(error, credential)
                    }
                })
            }
        } catch (e: InternalError) {
            // Only InternalError is caught here, so any other exception propagates out of run.
            LogUtils.error("IdPManager", "signIn fail = $e", true)
            IdPManager.signInCompletion(false, credential, e)
            IdPManager.signInFail(e, credential)
        }
    }
}
