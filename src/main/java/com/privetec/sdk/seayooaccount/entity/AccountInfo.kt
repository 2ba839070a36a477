/*
 * Gson model of a user's account profile, Serializable so it can go through Java serialization.
 */
package com.privetec.sdk.seayooaccount.entity

import java.io.Serializable

import com.google.gson.annotations.SerializedName

/**
 * Every field has a default, so Kotlin also gets a no-argument constructor; token alone is var, so
 * it can be replaced after parsing.
 */
data class AccountInfo(
    @SerializedName("user_id")
    val userId: String = "",
    @SerializedName("token")
    var token: String = "",
    @SerializedName("mobile")
    val mobile: String = "",
    @SerializedName("real_name")
    val realName: String = "",
    @SerializedName("identity_card")
    val identityCard: String = "",
    @SerializedName("email")
    val email: String = "",
    @SerializedName("has_password")
    val hasPassword: Boolean = false,
    @SerializedName("status")
    val status: String = "",
) : Serializable
