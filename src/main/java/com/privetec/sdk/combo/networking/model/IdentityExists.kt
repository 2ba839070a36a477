/*
 * The request names an idp and external id to check, and the response reports whether that
 * identity exists, false when the key is absent.
 */
package com.privetec.sdk.combo.networking.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

class IdentityExists {
    @Keep
    data class Request(
        @SerializedName("idp")
        var idp: String = "",
        @SerializedName("external_id")
        var externalId: String = ""
    )

    @Keep
    data class Response(
        @SerializedName("exists")
        var exists: Boolean = false
    )
}
