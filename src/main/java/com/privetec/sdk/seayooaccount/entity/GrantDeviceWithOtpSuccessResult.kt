/*
 * Gson model of a device-grant reply holding the user id as useId, plus a token.
 */
package com.privetec.sdk.seayooaccount.entity

import com.google.gson.annotations.SerializedName

data class GrantDeviceWithOtpSuccessResult(
    @SerializedName("user_id")
    val useId: String? = "",
    @SerializedName("token")
    val token: String? = ""
)
