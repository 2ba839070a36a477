/*
 * Links linkCre to the user through their identityToken, logs the linked IdP and shows the welcome
 * dialog for cre. On an InternalError, the loading dialog is still dismissed and
 * IdPManager.linkIdentityFail receives the user, the error and both credentials.
 */
package com.privetec.sdk.combo.manager

import com.privetec.sdk.combo.model.account.Credential
import com.privetec.sdk.combo.model.account.User
import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.combo.networking.ComboClient
import com.privetec.sdk.combo.utils.LoadingDialogUtil
import com.privetec.sdk.combo.utils.LogUtils

internal suspend fun linkIdentityCheck(user: User, cre: Credential, linkCre: Credential) {
    try {
        val response = ComboClient.linkIdentity(user.identityToken, linkCre)
        LogUtils.info("IdPManager", "linkedIdp = ${response.linkedIdp}")
        LoadingDialogUtil.dismiss()
        IdPManager.showWelcomeUserDialog(cre)
    } catch (e: InternalError) {
        LoadingDialogUtil.dismiss()
        LogUtils.error({ "IdPManager" }, { "linkIdentity fail = $e" })
        IdPManager.linkIdentityFail(user, e, cre, linkCre)
    }
}
