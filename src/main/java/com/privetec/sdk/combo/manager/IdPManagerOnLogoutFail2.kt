/*
 * Builds "onLogoutFail " followed by the logout failure message's error, evaluated at each
 * invocation.
 */
package com.privetec.sdk.combo.manager

import com.privetec.sdk.combo.model.LogoutFailMessage

internal class IdPManagerOnLogoutFail2(private val event: LogoutFailMessage) : () -> String {
    override fun invoke(): String = "onLogoutFail ${event.error}"
}
