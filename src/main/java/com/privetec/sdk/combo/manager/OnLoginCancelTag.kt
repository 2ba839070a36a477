/*
 * Returns the fixed IdPManager log tag for the login cancel log.
 */
package com.privetec.sdk.combo.manager

internal object OnLoginCancelTag : () -> String {

    override fun invoke(): String {
        return "IdPManager"
    }
}
