package com.privetec.sdk.combo.manager

/**
 * Shared "AdsManager" tag for destroy-time logs.
 */
internal object OnDestroyTag : () -> String {
    override fun invoke(): String {
        return "AdsManager"
    }
}
