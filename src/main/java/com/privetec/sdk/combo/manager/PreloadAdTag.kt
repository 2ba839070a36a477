package com.privetec.sdk.combo.manager

/**
 * Supplies the constant AdsManager log tag as a no-argument function object.
 */
internal object PreloadAdTag : () -> String {
    override fun invoke(): String {
        return "AdsManager"
    }
}
