/*
 * Gson models for linking an identity: Request is sent with snake_case keys, and Response reads
 * back the combo id and the linked account's provider, id and name.
 */
package com.privetec.sdk.combo.networking.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

class LinkIdentity {
    /**
     * credential has no default, so every Request must be built with one, while the string fields
     * start empty.
     */
    @Keep
    data class Request(
        @SerializedName("identity_token")
        var identityToken: String = "",
        @SerializedName("idp")
        var idp: String = "",
        @SerializedName("credential")
        var credential: SignIn.Credential
    )

    @Keep
    data class Response(
        @SerializedName("combo_id")
        var comboId: String? = "",
        @SerializedName("linked_idp")
        var linkedIdp: String? = "",
        @SerializedName("linked_external_id")
        var linkedExternalId: String? = "",
        @SerializedName("linked_external_name")
        var linkedExternalName: String? = ""
    )
}
