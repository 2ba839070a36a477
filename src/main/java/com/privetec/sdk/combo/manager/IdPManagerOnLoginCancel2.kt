/*
 * Builds the text "onLoginCancel " followed by the cancel message's error, computed anew on each
 * invocation.
 */
package com.privetec.sdk.combo.manager

import com.privetec.sdk.combo.model.LoginCancelMessage

internal class IdPManagerOnLoginCancel2(private val event: LoginCancelMessage) : () -> String {
    override fun invoke(): String = "onLoginCancel ${event.error}"
}
