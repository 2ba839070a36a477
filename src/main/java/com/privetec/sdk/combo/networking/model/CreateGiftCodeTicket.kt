package com.privetec.sdk.combo.networking.model

import s3.JsonName

class CreateGiftCodeTicket {
    /**
     * roleName is optional and defaults to null when not given.
     */
    data class Request(
        @JsonName("identity_token")
        val identityToken: String,
        @JsonName("server_id")
        val serverId: Int,
        @JsonName("role_id")
        val roleId: String,
        @JsonName("role_name")
        val roleName: String? = null,
    )

    /**
     * ticket stays null when the response omits it, so callers must check it before use.
     */
    data class Response(
        @JsonName("ticket")
        var ticket: String? = null
    )
}
