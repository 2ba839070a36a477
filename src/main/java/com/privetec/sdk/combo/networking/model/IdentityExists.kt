package com.privetec.sdk.combo.networking.model

import androidx.annotation.Keep
import s3.JsonName

class IdentityExists {
    @Keep
    data class Request(
        @JsonName("idp")
        var idp: String = "",
        @JsonName("external_id")
        var externalId: String = ""
    )

    /**
     * exists defaults to false, so a missing field reads as no identity.
     */
    @Keep
    data class Response(
        @JsonName("exists")
        var exists: Boolean = false
    )
}
