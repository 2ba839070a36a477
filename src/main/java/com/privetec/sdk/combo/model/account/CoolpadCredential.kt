/*
 * Carries one auth code, read from the JSON key auth_code, as a Credential that reports
 * IdP.COOLPAD's domain as its idp.
 */
package com.privetec.sdk.combo.model.account

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CoolpadCredential(
    @SerializedName("auth_code")
    val authCode: String,
) : Credential() {
    companion object {
        const val IDP = "coolpad"
    }

    override val idp: String
        get() = IdP.COOLPAD.domain
}
