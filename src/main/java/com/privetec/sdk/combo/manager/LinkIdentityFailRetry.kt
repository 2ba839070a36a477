/*
 * Holds a user and both credentials, so each call reruns IdPManager.linkIdentity with the same
 * arguments.
 */
package com.privetec.sdk.combo.manager

import com.privetec.sdk.combo.model.account.Credential
import com.privetec.sdk.combo.model.account.User

internal class LinkIdentityFailRetry(
    private val user: User, private val cre: Credential, private val linkCre: Credential
) : () -> Unit {

    override fun invoke() {
        IdPManager.linkIdentity(user, cre, linkCre)
    }
}
