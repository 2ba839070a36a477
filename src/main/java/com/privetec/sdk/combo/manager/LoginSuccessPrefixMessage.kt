/*
 * Returns the fixed loginSuccess log prefix, which ends in a space.
 */
package com.privetec.sdk.combo.manager

internal object LoginSuccessPrefixMessage : () -> String {

    override fun invoke(): String {
        return "loginSuccess "
    }
}
