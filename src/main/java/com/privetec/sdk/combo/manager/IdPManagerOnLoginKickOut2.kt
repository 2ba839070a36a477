/*
 * Builds "onLoginKickOut force: " plus the message's shouldExit flag, for example "onLoginKickOut
 * force: false".
 */
package com.privetec.sdk.combo.manager

import com.privetec.sdk.combo.model.KickOutMessage

internal class IdPManagerOnLoginKickOut2(private val event: KickOutMessage) : () -> String {
    override fun invoke(): String = "onLoginKickOut force: ${event.shouldExit}"
}
