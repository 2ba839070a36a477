/*
 * Immutable data holder for an ad display result; equals, hashCode and copy cover all seven
 * fields.
 */
package com.privetec.sdk.combo.model

import com.privetec.sdk.combo.model.ad.AdNetworkPlatform
import com.privetec.sdk.combo.model.ad.AdType

/**
 * Only the three platform and placement fields are required; the rest default to rewarded video,
 * empty comboId, zero ecpm and CNY.
 */
public data class ShowAdCompletionEvent(
    public val adNetworkPlatform: AdNetworkPlatform,
    public val adNetWorkPlacementId: String,
    public val mediationPlatform: String,
    public val adType: AdType = AdType.REWARDED_VIDEO,
    public val comboId: String = "",
    public val ecpm: Double = 0.0,
    public val currencyType: String = "CNY",
)
