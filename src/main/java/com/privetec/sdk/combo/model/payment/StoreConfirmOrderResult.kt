/*
 * Pairs an order with purchase options typed as their shared base class.
 */
package com.privetec.sdk.combo.model.payment

data class StoreConfirmOrderResult(
    val order: Order,
    val purchaseOptions: PurchaseOptions
)
