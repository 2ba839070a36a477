/*
 * Builds log text for a successful rewarded ad request; a null AdInfo prints as "null".
 */
package com.privetec.sdk.combo.manager

import com.privetec.sdk.combo.model.ad.AdInfo

internal class PreloadAdRewardedSuccessMessage(
    private val adInfo: AdInfo?
    ) :(()->String) {
    override fun invoke(): String {
        return "request rewarded ad success data =  $adInfo"
    }
}
