/*
 * Immutable data holder that pairs a ShowAdStatus with AdInfo and optional ad source details; as a
 * data class, equals and copy cover all ten fields.
 */
package com.privetec.sdk.combo.model

import com.privetec.sdk.combo.model.ad.AdContext
import com.privetec.sdk.combo.model.ad.AdInfo
import com.privetec.sdk.combo.model.ad.AdNetworkPlatform
import com.privetec.sdk.combo.model.ad.AdType
import com.privetec.sdk.combo.model.ad.ShowAdStatus

/**
 * Only showAdStatus and adInfo are required; the others default to empty strings, null context,
 * UNKNOWN platform, rewarded video, zero ecpm and CNY.
 */
public data class ShowAdSuccessMessage(
    public val showAdStatus: ShowAdStatus,
    public val adInfo: AdInfo,
    public val originAdPlatform: String = "",
    public val adSourceId: String = "",
    public val context: AdContext? = null,
    public val adNetworkPlatform: AdNetworkPlatform = AdNetworkPlatform.UNKNOWN,
    public val mediationPlatform: String = "",
    public val adType: AdType = AdType.REWARDED_VIDEO,
    public val ecpm: Double = 0.0,
    public val currencyType: String = "CNY",
)
