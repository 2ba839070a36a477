/*
 * Gson model of a device-grant OTP reply, carrying only mobile.
 */
package com.privetec.sdk.seayooaccount.entity

import com.google.gson.annotations.SerializedName

data class CreateDeviceGrantOtpSuccessResult(@SerializedName("mobile") val mobile: String? = "")
