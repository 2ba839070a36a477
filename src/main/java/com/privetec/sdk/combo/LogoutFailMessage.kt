/*
 * Builds a logout-failure text with the error's string form, and has a doubled space before the
 * equals sign.
 */
package com.privetec.sdk.combo

import com.privetec.sdk.combo.model.error.InternalError

internal class LogoutFailMessage(private val error: InternalError) : () -> String {

    override fun invoke(): String {
        return "onLogoutFail  = $error"
    }
}
