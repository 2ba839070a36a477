/*
 * Cashier model that puts the order token and payment method into a RequestPayment.Request and
 * passes it, with both callbacks, straight to StoreClient.requestPayment.
 */
package com.privetec.sdk.seayoostore.model

import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.seayoostore.entiy.RequestPayment
import com.privetec.sdk.seayoostore.mvp.ICashierMVP
import com.privetec.sdk.seayoostore.networking.StoreClient

class CashierModel : BaseModel(), ICashierMVP.Model {

    /**
     * 请求支付
     */
    override suspend fun requestPayment(
        orderToken: String,
        paymentMethod: String,
        success: (RequestPayment.Response) -> Unit,
        fail: (InternalError) -> Unit
    ) {
        // StoreClient decides whether success or fail is invoked and on which thread.
        StoreClient.requestPayment(RequestPayment.Request(orderToken, paymentMethod), success, fail)
    }

}
