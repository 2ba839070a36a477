/*
 * Gson bodies for real-name authentication: a ticket, a name and an identity card number are sent,
 * and an identity token, an activation flag, an activation ticket and an expiry come back.
 */
package com.privetec.sdk.combo.networking.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

internal class AuthRealName {
    @Keep
    data class Request(
        @SerializedName("ticket") val ticket: String,
        @SerializedName("real_name") val realName: String,
        @SerializedName("identity_card") val identityCard: String,
        @SerializedName("encrypted") val encrypted: Boolean? = false
    )

    @Keep
    data class Response(
        @SerializedName("identity_token")
        val identityToken: String = "",
        @SerializedName("activation_required")
        val activationRequired: Boolean = false,
        @SerializedName("activation_ticket")
        val activationTicket: String = "",
        @SerializedName("expires_at")
        val expiresAt: String = "",
        @SerializedName("fangchenmi_ttl")
        val fangchenmiTtl: Int? = null
    )
}
