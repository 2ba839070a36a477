/*
 * User callback that ignores the User it receives and completes sign-in with the Credential
 * captured at construction.
 */
package com.privetec.sdk.combo.manager

import com.privetec.sdk.combo.model.account.Credential
import com.privetec.sdk.combo.model.account.User

class IdPManagerOnLoginSuccess1(private val credential: Credential) : (User) -> Unit {
    override fun invoke(it: User) {
        IdPManager.signInSuccess(credential)
    }
}
