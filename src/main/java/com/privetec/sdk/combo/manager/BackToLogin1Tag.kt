package com.privetec.sdk.combo.manager

/**
 * Log tag for the privetec retry log; same tag as other IdPManager logs.
 */
internal object BackToLogin1Tag : () -> String {

    override fun invoke(): String {
        return "IdPManager"
    }
}
