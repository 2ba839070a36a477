/*
 * Gson bodies for filing a complaint against a target given by type, id and name, with optional
 * server, role and context details; the response holds a ticket.
 */
package com.privetec.sdk.combo.networking.model

import com.google.gson.annotations.SerializedName

class CreateComplainTicket {
    data class Request(
        @SerializedName("identity_token") val identityToken: String,
        @SerializedName("target_type") val targetType: String,
        @SerializedName("target_id") val targetId: String,
        @SerializedName("target_name") val targetName: String,
        @SerializedName("server_id") val serverId: String? = null,
        @SerializedName("role_id") val roleId: String? = null,
        @SerializedName("role_name") val roleName: String? = null,
        @SerializedName("context") val context: String? = null
    )

    data class Response(
        @SerializedName("ticket")
        var ticket: String? = null
    )
}
