package com.privetec.sdk.combo.model.payment

import com.google.gson.annotations.SerializedName

/**
 * Juefeng下单参数
 * @param remark 渠道订单备注
 */
data class JuefengPurchaseOptions(
    @SerializedName("remark")
    val remark: String = "",
) : PurchaseOptions() {
}
