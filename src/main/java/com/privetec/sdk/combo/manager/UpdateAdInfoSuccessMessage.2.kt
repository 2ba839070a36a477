package com.privetec.sdk.combo.manager

import com.privetec.sdk.combo.model.ad.AdInfo

internal class UpdateAdInfoSuccessMessage(
    private val newAdInfo: AdInfo
) : () -> String {
    /**
     * Embeds the freshly requested ad info, before AdsManager.updateAd runs.
     */
    override fun invoke() = "updateAdInfo success, newAdInfo = $newAdInfo"
}
