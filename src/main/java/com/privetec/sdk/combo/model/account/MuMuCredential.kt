/*
 * Represents a MuMu login credential that Gson maps to and from user_id and channel_token keys.
 */
package com.privetec.sdk.combo.model.account

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * channelToken is nullable, so a payload without channel_token can still produce a credential.
 */
@Keep
data class MuMuCredential(
    @SerializedName("user_id")
    val userId: String,
    @SerializedName("channel_token")
    val channelToken: String?
) : Credential() {
    override val idp: String
        get() = IdP.MUMU.domain


    companion object {
        const val IDP = "mumu"
    }
}
