/*
 * Returns the fixed IdPManager log tag for the third idp retry log.
 */
package com.privetec.sdk.combo.manager

internal object BackToLogin2Tag : () -> String {

    override fun invoke(): String {
        return "IdPManager"
    }
}
