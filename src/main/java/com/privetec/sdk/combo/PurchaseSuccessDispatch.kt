/*
 * Hands the held order id to the purchase listener's success callback, then sets the purchase
 * listener to null.
 */
package com.privetec.sdk.combo

import kotlinx.coroutines.CoroutineScope

internal class PurchaseSuccessDispatch(private val orderId: String) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        Callback.purchaseListener?.onPurchaseSuccess(orderId)
        Callback.setPurchaseListener(null)
    }
}
