/*
 * Returns the fixed IdPManager log tag for another loginSuccess log.
 */
package com.privetec.sdk.combo.manager

internal object LoginSuccess3Tag : () -> String {

    override fun invoke(): String {
        return "IdPManager"
    }
}
