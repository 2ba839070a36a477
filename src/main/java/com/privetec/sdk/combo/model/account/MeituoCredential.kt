/*
 * Carries a Meituo login result as a Gson-mapped Credential, with JSON keys taken from the
 * SerializedName annotations and the provider reported through IdP.MEITUO.
 */
package com.privetec.sdk.combo.model.account

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Only uid is declared non-null; channel, token, birthday, isRealName and age are nullable, so
 * callers must handle a payload that leaves them out.
 */
@Keep
data class MeituoCredential(
    @SerializedName("uid")
    val uid: String,
    @SerializedName("channel")
    val channel: String?,
    @SerializedName("token")
    val token: String?,
    @SerializedName("birthday")
    val birthday: String?,
    @SerializedName("is_real_name")
    val isRealName: Boolean?,
    @SerializedName("age")
    val age: Int?
) : Credential() {
    override val idp: String
        get() = IdP.MEITUO.domain

    companion object {
        const val IDP = "meituo"
    }
}
