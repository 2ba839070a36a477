package com.privetec.sdk.combo.model.payment

import androidx.annotation.Keep

import s3.JsonName

@Keep
data class Order(
    @field:JsonName("amount")
    val amount: Int = 0,
    @field:JsonName("currency")
    val currency: String = "",
    @field:JsonName("order_id")
    val orderId: String = "",
    @field:JsonName("product_id")
    val productId: String = "",
    @field:JsonName("product_name")
    val productName: String = "",
    @field:JsonName("quantity")
    val quantity: Int = 0,
    @field:JsonName("status")
    val status: String = "",
    @field:JsonName("store")
    val store: String = ""
)
