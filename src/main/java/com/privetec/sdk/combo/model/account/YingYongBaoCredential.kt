/*
 * Describes a YingYongBao login as a Credential made of an auth method, open id and open key.
 */
package com.privetec.sdk.combo.model.account

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class YingYongBaoCredential(
    @SerializedName("auth_method")
    val authMethod: String,
    @SerializedName("openid")
    val openId: String,
    @SerializedName("openkey")
    val openKey: String,
) : Credential() {
    /**
     * The domain comes from IdP.YING_YONG_BAO, not from the IDP constant below; editing one does
     * not update the other.
     */
    override val idp: String get() {
        return IdP.YING_YONG_BAO.domain
    }

    companion object {
        const val IDP = "yingyongbao"
    }
}
