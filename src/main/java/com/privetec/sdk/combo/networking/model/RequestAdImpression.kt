/*
 * Gson models for reporting an ad impression: the request carries ticket, platform and both
 * placement ids, and the reply returns an impression id.
 */
package com.privetec.sdk.combo.networking.model

import com.google.gson.annotations.SerializedName

class RequestAdImpression {
    /**
     * context may be null; its shape is left open through the ServerAdContext type.
     */
    data class Request(
        @SerializedName("ad_ticket")
        val adTicket: String,
        @SerializedName("ad_platform")
        val adPlatform: String,
        @SerializedName("placement_id")
        val placementId: String,
        @SerializedName("external_placement_id")
        val externalPlacementId: String,
        @SerializedName("context")
        val context: ServerAdContext?
    )

    data class Response(
        @SerializedName("impression_id")
        var impressionId: String? = ""
    )
}
