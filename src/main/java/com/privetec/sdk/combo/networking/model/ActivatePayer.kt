/*
 * Gson bodies for payer activation: a ticket and activation key are sent, and an identity token
 * and its expiry come back.
 */
package com.privetec.sdk.combo.networking.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

internal class ActivatePayer {
    @Keep
    data class Request(
        @SerializedName("ticket") val ticket: String = "",
        @SerializedName("activation_key") val activationKey: String = ""
    )

    @Keep
    data class Response(
        @SerializedName("identity_token") val identityToken: String = "",
        @SerializedName("expires_at") val expiresAt: Int = 0,
    )
}
