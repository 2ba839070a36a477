/*
 * Returns the fixed IdPManager log tag for the logout log.
 */
package com.privetec.sdk.combo.manager

internal object LogoutTag : () -> String {

    override fun invoke(): String {
        return "IdPManager"
    }
}
