/*
 * Data class describing an ad click: platform, placement id and mediation platform are required,
 * while comboId, ad type, ecpm and currency fall back to defaults.
 */
package com.privetec.sdk.combo.model

import com.privetec.sdk.combo.model.ad.AdNetworkPlatform
import com.privetec.sdk.combo.model.ad.AdType

internal data class ClickAdEvent(
    val adNetworkPlatform: AdNetworkPlatform,
    val adNetWorkPlacementId: String,
    val mediationPlatform: String,
    val comboId: String = "",
    val adType: AdType = AdType.REWARDED_VIDEO,
    val ecpm: Double = 0.0,
    val currencyType: String = "CNY"
)
