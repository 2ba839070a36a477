/*
 * Holds a Privetec account login with user ID, token and mobile number, reporting
 * IdP.PRIVETEC_ACCOUNT as its provider.
 */
package com.privetec.sdk.combo.model.account

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Only userId and token carry the Secret annotation; mobile is left unmarked.
 */
@Keep
data class PrivetecCredential(
    @Secret
    @SerializedName("user_id")
    val userId: String,

    @Secret
    @SerializedName("token")
    val token: String,

    @SerializedName("mobile")
    val mobile: String
) : Credential() {
    override val idp: String
        get() = IdP.PRIVETEC_ACCOUNT.domain

    companion object {
        const val IDP = "privetec"
    }
}
