/*
 * Gson models for requesting a rewarded ad for a placement and identity; the reply names platform,
 * external placement, ticket, expiry and impression id.
 */
package com.privetec.sdk.combo.networking.model

import com.google.gson.annotations.SerializedName

class RequestRewardedAd {
    data class Request(
        @SerializedName("placement_id")
        val placementId: String,
        @SerializedName("ad_platform")
        val adPlatform: String,
        @SerializedName("identity_token")
        val identityToken: String,
        @SerializedName("show_ad_instantly")
        val showAdInstantly: Boolean
    )

    /**
     * With no default for impressionId Kotlin makes no no-arg constructor, so Gson builds Response
     * without running it and absent fields end up null, not the listed defaults.
     */
    data class Response(
        @SerializedName("ad_platform")
        var adPlatform: String? = "",
        // No default value: impression_id must always be passed explicitly
        @SerializedName("impression_id")
        var impressionId: String?,
        @SerializedName("external_placement_id")
        var externalPlacementId: String? = "",
        @SerializedName("expires_at")
        var expiresAt: Int? = 0,
        @SerializedName("ad_ticket")
        var adTicket: String? = ""
    )
}
