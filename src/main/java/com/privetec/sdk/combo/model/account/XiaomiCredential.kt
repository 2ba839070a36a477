package com.privetec.sdk.combo.model.account

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class XiaomiCredential(
    @SerializedName("uid")
    val uid: String,
    @SerializedName("session")
    val session: String,
) : Credential() {
    override val idp: String get() {
        return IdP.XIAOMI.domain
    }

    /**
     * idp reads IdP.XIAOMI, not this constant; changing one does not change the other.
     */
    companion object {
        const val IDP = "xiaomi"
    }
}
