/*
 * Turns a confirm-order response body into a StoreConfirmOrderResult. ComboClient first converts
 * the raw text for the context's store. Both the order and the purchase options, tied to
 * orderToken, then come from that one converted response.
 */
package com.privetec.sdk.combo.networking

import com.privetec.sdk.combo.model.payment.StoreConfirmOrderResult
import com.privetec.sdk.combo.model.payment.StoreContext

internal class ConfirmOrderResultParser(
    private val storeContext: StoreContext,
    private val orderToken: String
) : (String) -> StoreConfirmOrderResult {
    override fun invoke(it: String): StoreConfirmOrderResult {
        val response = ComboClient.convertResponse(storeContext.store, it)
        val order = ComboClient.convertOrder(response)
        val purchaseOptions = ComboClient.convertPurchase(response, orderToken)
        return StoreConfirmOrderResult(order, purchaseOptions)
    }
}
