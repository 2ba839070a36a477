package com.privetec.sdk.seayoostore.mvp

import android.app.Activity
import com.privetec.sdk.seayoostore.entiy.AliPayAppResult

/**
 * Alipay app pay contract: the presenter runs the payment through the model, and the view gets
 * exactly one outcome: success with the order id, failure or unknown with a code and message, or
 * cancel.
 */
interface IAliPayAppMVP {

    interface View : IView {
        fun onPaymentSuccess(orderId: String)
        fun onPaymentFailure(code: String, msg: String)
        fun onPaymentUnknown(code: String, msg: String)
        fun onPaymentCancel()
    }

    interface Presenter {
        fun aliPay(activity: Activity, orderId: String, orderInfo: String)
    }

    interface Model {
        /**
         * Null when the raw result cannot be parsed.
         */
        fun doPay(activity: Activity, orderId: String, orderInfo: String): AliPayAppResult?
    }

}
