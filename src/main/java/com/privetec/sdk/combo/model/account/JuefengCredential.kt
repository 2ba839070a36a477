/*
 * Carries the user id, name and token, plus an authentication flag and an age, which Gson maps
 * from snake_case JSON keys for the juefeng provider.
 */
package com.privetec.sdk.combo.model.account

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class JuefengCredential(
    @SerializedName("user_id")
    val userId: String,
    @SerializedName("user_name")
    val userName: String,
    @SerializedName("user_token")
    val userToken: String,
    @SerializedName("is_authenticated")
    val isAuthenticated: Boolean,
    @SerializedName("age")
    val age: Int,
) : Credential() {

    /**
     * Read from the enum on each access, so it always matches IdP.JUEFENG.
     */
    override val idp: String
        get() = IdP.JUEFENG.domain

    companion object {

        const val IDP = "juefeng"
    }
}
