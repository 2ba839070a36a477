/*
 * Carries vivo purchase options as an immutable PurchaseOptions subclass whose fields map to
 * snake_case JSON keys through Gson. Because every parameter has a default, Kotlin also generates
 * a no-argument constructor.
 */
package com.privetec.sdk.combo.model.payment

import com.google.gson.annotations.SerializedName

data class VivoPurchaseOptions(
    @SerializedName("app_id") val appId: String = "",
    @SerializedName("cp_order_number") val cpOrderNumber: String = "",
    @SerializedName("order_amount") val orderAmount: Int = 0,
    @SerializedName("product_name") val productName: String = "",
    @SerializedName("product_desc") val productDesc: String = "",
    @SerializedName("vivo_signature") val signature: String = "",
    @SerializedName("notify_url") val notifyUrl: String = "",
    @SerializedName("expire_time") val expireTime: String = "",
    @SerializedName("level") val level: String = "",
    @SerializedName("vip") val vip: String = "",
    @SerializedName("balance") val balance: String = "",
    @SerializedName("party") val party: String = "",
    @SerializedName("role_id") val roleId: String = "",
    @SerializedName("role_name") val roleName: String = "",
    @SerializedName("server_name") val serverName: String = "",
    @SerializedName("ext_info") val extInfo: String = ""
) : PurchaseOptions()
