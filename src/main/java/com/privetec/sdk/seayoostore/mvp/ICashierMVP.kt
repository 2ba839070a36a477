/*
 * Contract for the cashier screen. The presenter takes an order token and payment method, the
 * model runs the suspending request, and the view gets an order id with payment arguments or a
 * code and message.
 */
package com.privetec.sdk.seayoostore.mvp

import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.seayoostore.entiy.RequestPayment

interface ICashierMVP {

    interface View : IView {
        fun onRequestPaymentSuccess(orderId: String, paymentArgs: RequestPayment.PaymentArgs)
        fun onRequestPaymentFailure(code: String, msg: String)
    }

    interface Presenter {
        fun requestPayment(orderToken: String, paymentMethod: String)
    }

    interface Model {
        /**
         * The function suspends, but it reports its result only through the callbacks, with an
         * InternalError on failure.
         */
        suspend fun requestPayment(orderToken: String, paymentMethod: String, success: (RequestPayment.Response) -> Unit, fail: (InternalError) -> Unit)
    }

}
