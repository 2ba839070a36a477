/*
 * Carries one purchase's details; every field defaults to zero or an empty string, so callers may
 * set only what they know.
 */
package com.privetec.sdk.combo.model

data class PurchaseEvent(
    val amount: Int = 0,
    val currency: String = "",
    val orderId: String = "",
    val productId: String = "",
    val productName: String = "",
    val productDescription: String = "",
    val quantity: Int = 0,
    val status: String = "",
    val store: String = "",
    val comboId: String = ""
)
