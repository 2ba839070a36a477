/*
 * Credential holding a token and a numeric carrier code. The string constructor maps carrier names
 * to codes, so "unicom" becomes 2 and any unknown name becomes 0.
 */
package com.privetec.sdk.seayooaccount.entity

import com.google.gson.annotations.SerializedName

data class TencentCloudCredential constructor(
    @SerializedName("token")
    val token: String,
    @SerializedName("carrier")
    val carrier: Int,
) : Credential() {

    // 重载构造方法
    constructor(
        token: String,
        carrier: String,
    ) : this(
        token = token,
        carrier = when (carrier) {
            "telecom" -> 3 // 天翼
            "mobile" -> 1  // 移动
            "unicom" -> 2  // 联通
            else -> 0
        }
    )
}
