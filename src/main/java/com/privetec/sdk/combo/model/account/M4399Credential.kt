/*
 * Holds the uid and token that Gson reads for the 4399 provider.
 */
package com.privetec.sdk.combo.model.account

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class M4399Credential(
    @SerializedName("uid")
    val uid: String,
    @SerializedName("token")
    val token: String
) : Credential() {

    override val idp: String
        get() = IdP.M4399.domain

    companion object {

        /**
         * Kotlin names cannot start with a digit, so the enum entry is M4399 while the domain
         * stays "4399".
         */
        const val IDP = "4399"
    }
}
