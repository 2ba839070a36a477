/*
 * Holds the uid, nickname and access token that Gson reads for the hykb provider, tagged with the
 * hykb domain through idp.
 */
package com.privetec.sdk.combo.model.account

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class HykbCredential(
    @SerializedName("uid")
    val uid: String = "",
    @SerializedName("nickname")
    val nickname: String = "",
    @SerializedName("access_token")
    val accessToken: String = ""
) : Credential() {

    override val idp: String
        get() = IdP.HYKB.domain

    companion object {

        /**
         * A compile-time copy of IdP.HYKB.domain; the two literals must be kept equal by hand.
         */
        const val IDP = "hykb"
    }
}
