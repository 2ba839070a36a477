/*
 * Returns the fixed IdPManager log tag for a loginSuccess log.
 */
package com.privetec.sdk.combo.manager

internal object LoginSuccess1Tag : () -> String {

    override fun invoke(): String {
        return "IdPManager"
    }
}
