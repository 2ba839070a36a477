/*
 * Holds a user uid and token, an adult flag and a birthday string that Gson fills from JSON for
 * the leidian provider.
 */
package com.privetec.sdk.combo.model.account

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class LeiDianCredential(
    @SerializedName("useruid")
    val userUid: String,
    @SerializedName("usertoken")
    val userToken: String,
    @SerializedName("is_adult")
    val isAdult: Boolean,
    @SerializedName("birthday")
    val birthday: String
) : Credential() {

    override val idp: String
        get() = IdP.LEIDIAN.domain

    companion object {

        const val IDP = "leidian"
    }
}
