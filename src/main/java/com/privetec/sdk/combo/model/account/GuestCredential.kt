/*
 * Holds a guest id and secret, mapped from the JSON keys guest_id and guest_secret, as a
 * Credential that reports IdP.GUEST's domain.
 */
package com.privetec.sdk.combo.model.account

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class GuestCredential(
    @SerializedName("guest_id")
    val guestId: String,
    @SerializedName("guest_secret")
    val guestSecret: String
) : Credential() {
    companion object {
        const val IDP = "guest"
    }

    override val idp: String
        get() = IdP.GUEST.domain
}
