/*
 * Builds the purchase-success log text, such as "onPurchaseSuccess orderId=42" for order 42.
 */
package com.privetec.sdk.combo

internal class PurchaseSuccessMessage(private val orderId: String) : () -> String {

    override fun invoke(): String {
        return "onPurchaseSuccess orderId=${orderId}"
    }
}
