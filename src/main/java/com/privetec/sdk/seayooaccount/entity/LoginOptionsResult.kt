/*
 * Gson model of which login methods are offered; OTP defaults on, password off.
 */
package com.privetec.sdk.seayooaccount.entity

import com.google.gson.annotations.SerializedName

data class LoginOptionsResult(
    @SerializedName("otp")
    val otp: Boolean = true,
    @SerializedName("password")
    val password: Boolean = false
)
