package com.privetec.sdk.combo.model.payment

import com.google.gson.annotations.SerializedName

/**
 * 华为下单参数
 * @param developerPayload 开发者透传数据
 */
data class HuaWeiPurchaseOptions(
    @SerializedName("developer_payload")
    val developerPayload: String = "",
) : PurchaseOptions() {
}
