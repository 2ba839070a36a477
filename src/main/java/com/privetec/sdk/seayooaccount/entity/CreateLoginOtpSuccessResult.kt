/*
 * Gson model of a login OTP reply; action defaults to "login".
 */
package com.privetec.sdk.seayooaccount.entity

import java.io.Serializable

import com.google.gson.annotations.SerializedName

data class CreateLoginOtpSuccessResult(@SerializedName("action") val action: String = "login") : Serializable
