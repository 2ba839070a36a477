/*
 * Builds two log texts for a successful ad info update. One shows only the ad ticket, and the
 * other shows the whole new AdInfo.
 */
package com.privetec.sdk.combo.manager

import com.privetec.sdk.combo.model.ad.AdInfo

internal class UpdateAdInfoSuccessMessage(
    private val adInfo: AdInfo
): () -> String {
    override fun invoke(): String {
        return "updateAdInfo onSuccess  ${adInfo.adTicket}"
    }
}

internal class UpdateAdInfoRequestSuccessMessage(
    private val newAdInfo: AdInfo
) : () -> String {
    override fun invoke() = "updateAdInfo success, newAdInfo = $newAdInfo"
}
