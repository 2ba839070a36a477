/*
 * Holds the token and numeric uid that Gson maps from the JSON keys token and uid, as a Credential
 * whose idp comes from IdP.BILIBILI.
 */
package com.privetec.sdk.combo.model.account

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class BiliBiliCredential(
    @SerializedName("token")
    val token: String,
    @SerializedName("uid")
    val uid: Long
) : Credential() {
    companion object {
        const val IDP = "bilibili"
    }

    override val idp: String
        get() = IdP.BILIBILI.domain
}
