/*
 * Builds "onLoginFail " plus the failure message's error; the text exists only once invoked.
 */
package com.privetec.sdk.combo.manager

import com.privetec.sdk.combo.model.LoginFailMessage

internal class IdPManagerOnLoginFail2(private val event: LoginFailMessage) : () -> String {
    override fun invoke(): String = "onLoginFail ${event.error}"
}
