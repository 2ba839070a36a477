/*
 * Supplies a fixed log message for the purchase failure callback.
 */
package com.privetec.sdk.combo

internal object PurchaseFailMessage : () -> String {
    override fun invoke(): String {
        return "onPurchaseFail"
    }
}
