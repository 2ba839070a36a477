/*
 * Carries one union token from the JSON key union_token as a Credential whose idp is taken from
 * IdP.HONOR's domain.
 */
package com.privetec.sdk.combo.model.account

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class HonorCredential(
    @SerializedName("union_token")
    val unionToken: String,
) : Credential() {
    companion object {
        const val IDP = "honor"
    }

    override val idp: String
        get() = IdP.HONOR.domain
}
