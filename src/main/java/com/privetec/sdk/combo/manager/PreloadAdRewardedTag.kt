package com.privetec.sdk.combo.manager

/**
 * Supplies the constant AdsManager log tag as a no-argument function object.
 */
internal object PreloadAdRewardedTag : () -> String {
    override fun invoke(): String {
        return "AdsManager"
    }
}
