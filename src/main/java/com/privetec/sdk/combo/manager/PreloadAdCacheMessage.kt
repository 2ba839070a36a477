/*
 * Builds log text reporting that ad info was found in cache, embedding that AdInfo.
 */
package com.privetec.sdk.combo.manager

import com.privetec.sdk.combo.model.ad.AdInfo

internal class PreloadAdCacheMessage(
    private val adInfoFromCache: AdInfo
):()->String  {
    override fun invoke(): String {
        return "adInfo has cache adInfoFromCache = $adInfoFromCache "
    }
}
