/*
 * Supplies a fixed log message for the quit callback.
 */
package com.privetec.sdk.combo

internal object QuitMessage : () -> String {
    override fun invoke(): String {
        return "onQuit "
    }
}
