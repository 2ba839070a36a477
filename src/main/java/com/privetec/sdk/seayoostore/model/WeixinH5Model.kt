/*
 * Payment-status model that puts the order token and payment method into a QueryPayment.Request
 * and passes it, with both callbacks, straight to StoreClient.queryPayment.
 */
package com.privetec.sdk.seayoostore.model

import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.seayoostore.entiy.QueryPayment
import com.privetec.sdk.seayoostore.mvp.IWeixinH5MVP
import com.privetec.sdk.seayoostore.networking.StoreClient

class WeixinH5Model : BaseModel(), IWeixinH5MVP.Model {

    /**
     * 查询支付结果
     */
    override suspend fun queryPayment(
        orderToken: String,
        paymentMethod: String,
        success: (QueryPayment.Response) -> Unit,
        fail: (InternalError) -> Unit
    ) {
        // StoreClient decides whether success or fail is invoked and on which thread.
        StoreClient.queryPayment(QueryPayment.Request(orderToken, paymentMethod), success, fail)
    }

}
