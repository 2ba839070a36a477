package com.privetec.sdk.combo.model.payment

import com.google.gson.annotations.SerializedName

/**
 * 荣耀下单参数
 * @param developerPayload 开发者透传数据
 */
data class HonorPurchaseOptions(
    @SerializedName("developer_payload")
    val developerPayload: String = "",
) : PurchaseOptions() {
}
