package com.privetec.sdk.seayooaccount.entity

import s3.SerializedName

/**
 * Both fields are nullable; useId holds the JSON user_id value.
 */
data class GrantDeviceWithOtpSuccessResult(
    @SerializedName("user_id")
    val useId: String? = "",
    @SerializedName("token")
    val token: String? = ""
)
