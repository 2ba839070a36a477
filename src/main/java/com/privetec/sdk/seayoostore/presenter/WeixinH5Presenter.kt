/*
 * Queries an order's payment status through the model and reports the outcome to the view. It
 * shows a processing dialog on the main thread, runs the query on an IO coroutine, then posts each
 * model callback back to the main thread.
 */
package com.privetec.sdk.seayoostore.presenter

import com.privetec.sdk.seayoostore.model.WeixinH5Model
import com.privetec.sdk.seayoostore.mvp.IWeixinH5MVP
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class WeixinH5Presenter(private val view: IWeixinH5MVP.View) : IWeixinH5MVP.Presenter{

    /**
     * Each presenter creates its own model instance.
     */
    private val weixinH5Model = WeixinH5Model()

    override fun queryPayment(orderToken: String, paymentMethod: String) {

        MainScope().launch {
            view.showProcessingDialog()
        }

        CoroutineScope(Dispatchers.IO).launch {
            weixinH5Model.queryPayment(orderToken,paymentMethod,
                success = { result ->
                    MainScope().launch {
                        // A "pending" status leaves the dialog open and asks the view to query
                        // again, while "paid" and any other status close it first.
                        when (result.paymentStatus) {
                            "paid" -> {
                                //支付成功
                                view.dismissProcessingDialog()
                                view.onQueryPaymentSuccess(result)
                            }
                            "pending" -> {
                                //待支付
                                view.onQueryPaymentAgain()
                            }
                            else -> {
                                //支付失败
                                view.dismissProcessingDialog()
                                // The raw status serves as the failure code and is appended to the
                                // message.
                                view.onQueryPaymentFailure(result.paymentStatus,"支付失败:"+result.paymentStatus)
                            }
                        }
                    }
                },
                fail = {
                    MainScope().launch {
                        //支付失败
                        view.dismissProcessingDialog()
                        // Model failures use a fixed code, with the model's error message.
                        view.onQueryPaymentFailure("WeiXin H5 queryPayment fail",it.errorMsg)
                    }

                })
        }



    }

}
