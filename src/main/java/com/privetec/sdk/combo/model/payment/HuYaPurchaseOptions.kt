package com.privetec.sdk.combo.model.payment

import com.google.gson.annotations.SerializedName

/**
 * 虎牙下单参数
 * @param orderId 渠道给予的支付订单号
 * @param amount 渠道订单支付金额
 * @param sign 渠道订单支付签名
 */
data class HuYaPurchaseOptions(
    @SerializedName("order_id")
    val orderId: String = "",

    @SerializedName("amount")
    val amount: Int = 0,

    @SerializedName("sign")
    val sign: String = "",
) : PurchaseOptions() {
}
