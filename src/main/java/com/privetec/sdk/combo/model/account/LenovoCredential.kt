/*
 * Holds st, an authentication flag and an age that Gson maps from JSON for the lenovo provider,
 * whose idp is the lenovo domain.
 */
package com.privetec.sdk.combo.model.account

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class LenovoCredential(
    @SerializedName("st")
    val st: String,
    @SerializedName("is_authened")
    val isAuthened: Boolean,
    @SerializedName("age")
    val age: Int,
) : Credential() {

    override val idp: String
        get() = IdP.LENOVO.domain

    companion object {

        const val IDP = "lenovo"
    }
}
