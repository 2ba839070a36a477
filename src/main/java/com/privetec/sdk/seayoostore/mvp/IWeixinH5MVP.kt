/*
 * Contract for the WeChat H5 payment screen. The presenter queries payment status by order token
 * and method, the model runs the suspending query, and the view gets a response, a failure code
 * and message, or a request to retry.
 */
package com.privetec.sdk.seayoostore.mvp

import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.seayoostore.entiy.QueryPayment

interface IWeixinH5MVP {
    interface View : IView {
        fun onQueryPaymentSuccess(result: QueryPayment.Response)
        fun onQueryPaymentFailure(code: String, msg: String)

        /**
         * Takes no arguments: the view is told to query again rather than given a result.
         */
        fun onQueryPaymentAgain()
    }

    interface Presenter {
        fun queryPayment(orderToken: String, paymentMethod: String)
    }

    interface Model {
        suspend fun queryPayment(orderToken: String, paymentMethod: String, success: (QueryPayment.Response) -> Unit, fail: (InternalError) -> Unit)
    }

}
