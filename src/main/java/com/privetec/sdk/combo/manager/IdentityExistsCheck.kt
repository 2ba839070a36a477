/*
 * Asks the server whether an identity exists for the idp and token, then signs in with the
 * credential or starts account linking. The loading dialog is dismissed on both paths, and an
 * InternalError is logged and reported through Callback.onLoginFail.
 */
package com.privetec.sdk.combo.manager

import com.privetec.sdk.combo.Callback
import com.privetec.sdk.combo.model.account.Credential
import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.combo.networking.ComboClient
import com.privetec.sdk.combo.utils.LoadingDialogUtil
import com.privetec.sdk.combo.utils.LogUtils

internal suspend fun identityExistsCheck(idp: String, idpToken: String, cre: Credential) {
    try {
        val idpExist = ComboClient.identityExists(idp, idpToken)
        LoadingDialogUtil.dismiss()
        if (idpExist) {
            // The block passed to signIn calls signInSuccess with the same credential.
            IdPManager.signIn(cre) {
                IdPManager.signInSuccess(cre)
            }
        } else {
            IdPManager.linkAccount(cre)
        }
    } catch (e: InternalError) {
        LoadingDialogUtil.dismiss()
        LogUtils.error({ "IdPManager" }, { "identityExists fail = $e" })
        Callback.onLoginFail(e)
    }
}
