/*
 * Carries a vivo login result (open id, name, auth token, real-name flag and age) as a Credential
 * whose JSON keys are fixed by SerializedName.
 */
package com.privetec.sdk.combo.model.account

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class VivoCredential(
    @SerializedName("openId")
    val openId: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("auth_token")
    val authToken: String,
    @SerializedName("is_real_name")
    val isRealName: Boolean,
    @SerializedName("age")
    val age: Int,
) : Credential() {
    /**
     * The domain comes from IdP.VIVO, not from the IDP constant below, so changing one leaves the
     * other unchanged.
     */
    override val idp: String get() {
        return IdP.VIVO.domain
    }
    companion object {
        const val IDP = "vivo"
    }
}
