/*
 * Builds, on each call, a kick-out text that shows the shouldExit flag as true or false.
 */
package com.privetec.sdk.combo

internal class KickOutMessage(private val shouldExit: Boolean) : () -> String {

    override fun invoke(): String {
        return "onKickOut shouldExit = $shouldExit"
    }
}
