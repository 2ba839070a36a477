/*
 * Captures a TapTap login as kid, macKey and an integer ageRange, mapped to JSON by Gson.
 */
package com.privetec.sdk.combo.model.account

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Every field is non-null, and the provider comes from IdP.TAPTAP's domain.
 */
@Keep
data class TapTapCredential(
    @SerializedName("kid")
    val kid: String,
    @SerializedName("mac_key")
    val macKey: String,
    @SerializedName("age_range")
    val ageRange: Int,
) : Credential() {
    override val idp: String
        get() = IdP.TAPTAP.domain

    companion object {
        const val IDP = "taptap"
    }
}
