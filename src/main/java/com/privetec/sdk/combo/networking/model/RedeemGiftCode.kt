/*
 * Gson models for redeeming a gift code for a role on a server.
 */
package com.privetec.sdk.combo.networking.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

class RedeemGiftCode {
    data class Request(
        @SerializedName("identity_token")
        val identityToken: String,
        @SerializedName("gift_code")
        val giftCode: String,
        @SerializedName("server_id")
        val serverId: Int,
        @SerializedName("role_id")
        val roleId: String,
        @SerializedName("role_name")
        val roleName: String? = null
    )

    /**
     * Declares no fields, so Gson maps any reply body to an empty instance.
     */
    @Keep
    class Response
}
