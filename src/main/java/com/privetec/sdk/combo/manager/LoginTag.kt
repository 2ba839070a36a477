/*
 * Returns the fixed IdPManager log tag for the login log.
 */
package com.privetec.sdk.combo.manager

internal object LoginTag : () -> String {

    override fun invoke(): String {
        return "IdPManager"
    }
}
