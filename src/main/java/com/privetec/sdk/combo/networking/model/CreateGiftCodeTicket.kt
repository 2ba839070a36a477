/*
 * Gson mapping for a gift-code ticket call: the request sends identity token, server and role,
 * with the role name optional.
 */
package com.privetec.sdk.combo.networking.model

import com.google.gson.annotations.SerializedName

class CreateGiftCodeTicket {
    data class Request(
        @SerializedName("identity_token")
        val identityToken: String,
        @SerializedName("server_id")
        val serverId: Int,
        @SerializedName("role_id")
        val roleId: String,
        @SerializedName("role_name")
        val roleName: String? = null,
    )

    /**
     * The ticket stays null when the response omits it.
     */
    data class Response(
        @SerializedName("ticket")
        var ticket: String? = null
    )
}
