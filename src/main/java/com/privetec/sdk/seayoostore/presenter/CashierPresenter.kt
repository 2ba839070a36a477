/*
 * Asks the model for payment arguments for an order token and payment method, and reports the
 * outcome to the view. A blank token fails at once without showing the dialog. Otherwise the
 * dialog is shown and the model call runs on an IO coroutine. Each model callback then moves to
 * the main thread through MainScope, where it dismisses the dialog before reporting the result.
 */
package com.privetec.sdk.seayoostore.presenter

import com.privetec.sdk.seayoostore.model.CashierModel
import com.privetec.sdk.seayoostore.mvp.ICashierMVP

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class CashierPresenter(val cashierView: ICashierMVP.View) : ICashierMVP.Presenter {
    private val cashierModel=CashierModel()
    override fun requestPayment(orderToken: String, paymentMethod: String) {
        // isBlank also rejects tokens that are empty or only whitespace, such as "  ".
        if (orderToken.isBlank()) {
            cashierView.onRequestPaymentFailure("orderToken invalid", "orderToken invalid")
            return
        }
        cashierView.showProcessingDialog()
        CoroutineScope(Dispatchers.IO).launch {
            cashierModel.requestPayment(
                orderToken,
                paymentMethod,
                { response ->
                    MainScope().launch {
                        cashierView.dismissProcessingDialog()
                        // The response's orderId and paymentArgs are passed to the view unchanged.
                        cashierView.onRequestPaymentSuccess(response.orderId, response.paymentArgs)
                    }
                },
                {
                    // The failure path mirrors success: dismiss first, then report the model's
                    // error message under the same code as the cashier activity.
                    MainScope().launch {
                        cashierView.dismissProcessingDialog()
                        cashierView.onRequestPaymentFailure("requestPayment fail", it.errorMsg)
                    }
                }
            )
        }
    }
}
