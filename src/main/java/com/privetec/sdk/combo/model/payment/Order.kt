/*
 * Order record read by Gson from snake_case keys; an absent key leaves its field at zero or an
 * empty string.
 */
package com.privetec.sdk.combo.model.payment

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * Keep stops code shrinking from removing or renaming this reflection-mapped class.
 */
@Keep
data class Order(
    @field:SerializedName("amount")
    val amount: Int = 0,
    @field:SerializedName("currency")
    val currency: String = "",
    @field:SerializedName("order_id")
    val orderId: String = "",
    @field:SerializedName("product_id")
    val productId: String = "",
    @field:SerializedName("product_name")
    val productName: String = "",
    @field:SerializedName("quantity")
    val quantity: Int = 0,
    @field:SerializedName("status")
    val status: String = "",
    @field:SerializedName("store")
    val store: String = ""
)
