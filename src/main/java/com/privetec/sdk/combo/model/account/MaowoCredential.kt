/*
 * Wraps a Maowo login result as a Credential whose Gson JSON keys come from the SerializedName
 * annotations rather than the Kotlin property names.
 */
package com.privetec.sdk.combo.model.account

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class MaowoCredential(
    @SerializedName("mem_id")
    val memID: String,
    @SerializedName("user_token")
    val userToken: String
) : Credential() {
    /**
     * Reports the provider through the IdP.MAOWO domain, separate from the IDP constant below.
     */
    override val idp: String
        get() = IdP.MAOWO.domain

    companion object {
        const val IDP: String = "maowo"
    }
}
