/*
 * Runs an app payment through the model on an IO coroutine and turns the returned status string
 * into one of the view's outcome callbacks. The processing dialog is shown before the work starts
 * and is dismissed once doPay returns, before any outcome is reported.
 */
package com.privetec.sdk.seayoostore.presenter

import android.app.Activity

import com.privetec.sdk.seayoostore.model.AliApyAppModel
import com.privetec.sdk.seayoostore.mvp.IAliPayAppMVP

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AliPayAppPresenter(private val view: IAliPayAppMVP.View) :
    IAliPayAppMVP.Presenter {
    // Alipay result status codes
    private val PAY_SUCCESS = "9000"
    private val PAY_BUSY = "8000"
    private val PAY_FAIL = "4000"
    private val PAY_CANCEL = "6001"
    private val PAY_NETWORK_ERROR = "6002"
    private val aliApyAppModel = AliApyAppModel()
    override fun aliPay(activity: Activity, orderId: String, orderInfo: String) {
        view.showProcessingDialog()
        CoroutineScope(Dispatchers.IO).launch {
            val aliPayAppResult =
                aliApyAppModel.doPay(activity, orderId, orderInfo)
            view.dismissProcessingDialog()
            // A null result is reported as a failure under the PAY_FAIL code.
            if (aliPayAppResult == null) {
                view.onPaymentFailure(PAY_FAIL, "aliPayAppResult is null")
                return@launch
            }
            when (val status = aliPayAppResult.resultStatus) {
                PAY_SUCCESS -> view.onPaymentSuccess(orderId)
                // Status "8000" is reported as unknown rather than as a failure.
                PAY_BUSY -> view.onPaymentUnknown(PAY_BUSY, "pay_busy")
                PAY_FAIL -> view.onPaymentFailure(PAY_FAIL, "pay_fail")
                PAY_NETWORK_ERROR -> view.onPaymentFailure(PAY_NETWORK_ERROR, "pay_network_error")
                PAY_CANCEL -> view.onPaymentCancel()
                else -> {
                    // Any unlisted status, such as "5000", is reported as a failure with that
                    // status as its code.
                    view.onPaymentFailure(status.toString(), "pay_fail")
                }
            }
        }

    }
}
