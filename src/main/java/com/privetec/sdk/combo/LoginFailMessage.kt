/*
 * Builds a login-failure text from the error's string form, computed again on every invocation.
 */
package com.privetec.sdk.combo

import com.privetec.sdk.combo.model.error.InternalError

internal class LoginFailMessage(private val internalError: InternalError) : () -> String {

    override fun invoke(): String {
        return "onLoginFail = $internalError"
    }
}
