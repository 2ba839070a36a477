/*
 * Holds one ad placement's ids, read from JSON through Gson field names, and tells whether its
 * external placement id has expired.
 */
package com.privetec.sdk.combo.model.ad

import java.util.Calendar

import com.google.gson.annotations.SerializedName

/**
 * 广告位信息
 */
data class AdInfo(
        @SerializedName("impression_id")
        var impressionId: String,
        @SerializedName("external_placement_id")
        var externalPlacementId: String,
        @SerializedName("expires_at")
        var expiresAt: Int,
        var placementId:String = "",
        var adTicket: String = "",
        var scenarioId: String = "",
        // 下发广告位的原始广告平台（服务端 ad_platform）
        var originAdPlatform: String = "",
){
    fun isExternalPlacementIdExpired(): Boolean {
        // Milliseconds become whole seconds to match expiresAt; equal seconds still count as
        // unexpired.
        val now = Calendar.getInstance().timeInMillis / 1000
        return now > expiresAt
    }

}
