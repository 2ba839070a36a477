/*
 * Models an Oppo login credential, mapping token, ssoid and age to JSON through Gson's
 * SerializedName keys.
 */
package com.privetec.sdk.combo.model.account

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Unlike several sibling credentials, age here is a non-null Int.
 */
@Keep
data class OppoCredential(
    @SerializedName("token")
    val token: String,
    @SerializedName("ssoid")
    val ssoid: String,
    @SerializedName("age")
    val age: Int,
) : Credential() {
    override val idp: String
        get() = IdP.OPPO.domain

    companion object {
        const val IDP: String = "oppo"
    }
}
