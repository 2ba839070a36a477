/*
 * Holds a union id, an access token and an age mapped from JSON keys of the same snake-case names,
 * as a Credential that reports IdP.HUYA's domain.
 */
package com.privetec.sdk.combo.model.account

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class HuYaCredential(
    @SerializedName("union_id")
    val unionId: String,
    @SerializedName("access_token")
    val accessToken: String,
    @SerializedName("age")
    val age: Int,
) : Credential() {
    companion object {
        const val IDP = "huya"
    }

    override val idp: String
        get() = IdP.HUYA.domain
}
