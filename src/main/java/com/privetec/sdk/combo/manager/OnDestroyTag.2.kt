package com.privetec.sdk.combo.manager

/**
 * Log tag for onDestroy messages, shared with the other IdPManager logs.
 */
internal object OnDestroyTag : () -> String {

    override fun invoke(): String {
        return "IdPManager"
    }
}
