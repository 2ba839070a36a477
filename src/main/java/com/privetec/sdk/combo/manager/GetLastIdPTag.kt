/*
 * Returns the fixed IdPManager log tag for the getLastIdP log.
 */
package com.privetec.sdk.combo.manager

internal object GetLastIdPTag : () -> String {

    override fun invoke(): String {
        return "IdPManager"
    }
}
