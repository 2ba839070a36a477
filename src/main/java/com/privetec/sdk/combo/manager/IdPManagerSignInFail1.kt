/*
 * A callable that logs the sign-in error, then signs in again with the same credential and passes
 * a callback that reports signInSuccess for it.
 */
package com.privetec.sdk.combo.manager

import com.privetec.sdk.combo.model.account.Credential
import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.combo.utils.LogUtils

internal class IdPManagerSignInFail1(
    private val credential: Credential,
    private val error: InternalError
) : () -> Unit {

    override fun invoke() {
        LogUtils.info({ "IdPManager" }, { "signInFail:$error" })
        IdPManager.signIn(credential) {
            IdPManager.signInSuccess(credential)
        }
    }
}
