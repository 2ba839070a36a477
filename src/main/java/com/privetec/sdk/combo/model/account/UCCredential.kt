/*
 * Wraps a UC login, which holds a single sid value, as a Gson-mapped Credential.
 */
package com.privetec.sdk.combo.model.account

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class UCCredential(
    @SerializedName("sid")
    val sid: String
) : Credential() {

    /**
     * Reports the provider through IdP.UC's domain.
     */
    override val idp: String
        get() = IdP.UC.domain

    companion object {
        const val IDP: String = "uc"
    }
}
