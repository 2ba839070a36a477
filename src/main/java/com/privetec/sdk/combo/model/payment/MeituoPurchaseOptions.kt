package com.privetec.sdk.combo.model.payment

import com.google.gson.annotations.SerializedName

/**
 * Meituo下单参数
 * @param extension 订单自定义信息
 * @param cpPrivate CP自定义信息
 */
data class MeituoPurchaseOptions(
    @SerializedName("extension")
    val extension: String = "",

    @SerializedName("access_token")
    val accessToken: String = "",

    @SerializedName("cp_private")
    val cpPrivate: String = "",
) : PurchaseOptions() {
}
