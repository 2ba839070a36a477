/*
 * Holds uid, sid, age and user name for the 233 provider; every property has a default, so Kotlin
 * emits a no-argument constructor for Gson.
 */
package com.privetec.sdk.combo.model.account

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class M233Credential(
    @SerializedName("uid")
    val uid: String = "",
    @SerializedName("sid")
    val sid: String = "",
    @SerializedName("age")
    val age: Int = 0,
    @SerializedName("user_name")
    val userName: String = ""
) : Credential() {

    override val idp: String
        get() = IdP.M233.domain

    companion object {

        const val IDP = "233"
    }
}
