/*
 * Holds an authorization code and a display name from the JSON keys authorization_code and
 * display_name, as a Credential whose idp is IdP.HUAWEI's domain.
 */
package com.privetec.sdk.combo.model.account

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class HuaweiCredential(
    @SerializedName("authorization_code")
    val authorizationCode: String,
    @SerializedName("display_name")
    val displayName: String,
) : Credential() {
    companion object {
        const val IDP = "huawei"
    }

    override val idp: String
        get() = IdP.HUAWEI.domain
}
