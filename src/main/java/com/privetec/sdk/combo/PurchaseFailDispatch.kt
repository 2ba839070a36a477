/*
 * Delivers the held error to the purchase listener's failure callback, then sets the purchase
 * listener to null; the listener is read before it is cleared.
 */
package com.privetec.sdk.combo

import com.privetec.sdk.combo.model.error.InternalError
import kotlinx.coroutines.CoroutineScope

internal class PurchaseFailDispatch(private val internalError: InternalError) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        Callback.purchaseListener?.onPurchaseFail(internalError)
        Callback.setPurchaseListener(null)
    }
}
