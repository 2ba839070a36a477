/*
 * Builds, when invoked, a login-success text that embeds the user's string form.
 */
package com.privetec.sdk.combo

import com.privetec.sdk.combo.model.account.User

internal class LoginSuccessMessage(private val user: User) : () -> String {

    override fun invoke(): String {
        return "onLoginSuccess user = $user"
    }
}
