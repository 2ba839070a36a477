/*
 * Wraps a single access token, read from the JSON key access_token, as a Credential whose idp is
 * IdP.DOUYIN's domain.
 */
package com.privetec.sdk.combo.model.account

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class DouyinCredential(
    @SerializedName("access_token")
    val accessToken: String
) : Credential() {
    companion object {
        const val IDP = "douyin"
    }

    override val idp: String
        get() = IdP.DOUYIN.domain
}
