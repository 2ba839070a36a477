/*
 * A User callback that, when invoked, asks IdPManager to link the held credential and
 * linkCredential to that user.
 */
package com.privetec.sdk.combo.manager

import com.privetec.sdk.combo.model.account.Credential
import com.privetec.sdk.combo.model.account.User

internal class LinkIdentityCallback(
    private val credential: Credential,
    private val linkCredential: Credential
) : (User) -> Unit {

    override fun invoke(it: User) {
        IdPManager.linkIdentity(it, credential, linkCredential)
    }
}
