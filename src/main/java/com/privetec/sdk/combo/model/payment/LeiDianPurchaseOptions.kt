package com.privetec.sdk.combo.model.payment

import com.google.gson.annotations.SerializedName

/**
 * 雷电下单参数
 * @param orderId 渠道给予的支付订单号
 * @param amount 渠道订单支付金额
 * @param productDesc 商品描述
 * @param productName 商品名称
 */
data class LeiDianPurchaseOptions(
    @SerializedName("order_id")
    val orderId: String = "",

    @SerializedName("amount")
    val amount: String = "",

    @SerializedName("product_desc")
    val productDesc: String = "",

    @SerializedName("product_name")
    val productName: String = "",
) : PurchaseOptions() {
}
