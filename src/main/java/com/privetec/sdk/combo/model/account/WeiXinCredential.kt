/*
 * Wraps a WeiXin login as a Credential holding a code or an identity token, both nullable and
 * defaulting to empty.
 */
package com.privetec.sdk.combo.model.account

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class WeiXinCredential(
    @SerializedName("code")
    val code: String? = "",
    @SerializedName("identity_token")
    val identityToken: String? = "",
    val nickName: String = ""
) : Credential() {
    override val idp: String get() {
        return IdP.WEIXIN.domain
    }

    companion object {
        const val IDP = "weixin"
    }
}
