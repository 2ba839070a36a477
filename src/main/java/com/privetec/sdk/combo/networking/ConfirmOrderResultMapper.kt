/*
 * Builds a StoreConfirmOrderResult from a confirm-order JSON body. The body is passed, with the
 * store from storeContext, to ComboClient.convertResponse. That single result then feeds both the
 * order conversion and the purchase conversion.
 */
package com.privetec.sdk.combo.networking

import com.privetec.sdk.combo.model.payment.StoreConfirmOrderResult
import com.privetec.sdk.combo.model.payment.StoreContext

internal class ConfirmOrderResultMapper(
    private val storeContext: StoreContext,
    private val orderToken: String
) : (String) -> StoreConfirmOrderResult {
    override fun invoke(
        json: String
    ): StoreConfirmOrderResult {
        val response = ComboClient.convertResponse(
            storeContext.store,
            json
        )
        // Only the purchase conversion receives the orderToken supplied at construction.
        return StoreConfirmOrderResult(
            ComboClient.convertOrder(response),
            ComboClient.convertPurchase(
                response,
                orderToken
            )
        )
    }
}
