/*
 * Order fields for a PurchaseOptions subtype, each bound to a snake_case JSON key.
 */
package com.privetec.sdk.combo.model.payment

import com.google.gson.annotations.SerializedName

/**
 * totalFee is an Int while gameMoney is a String; every field defaults to zero or empty.
 */
data class BiliBiliPurchaseOptions(
    @SerializedName("total_fee")
    val totalFee : Int = 0,
    @SerializedName("game_money")
    val gameMoney  : String = "",
    @SerializedName("out_trade_no")
    val outTradeNo  : String  = "",
    @SerializedName("extension_info")
    val extensionInfo  : String  = "",
    @SerializedName("notify_url")
    val notifyUrl    : String = "",
    @SerializedName("order_sign")
    val orderSign : String = ""
): PurchaseOptions()
