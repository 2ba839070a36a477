/*
 * A singleton that keeps the order and purchase options for the cashier screen and runs Alipay and
 * store payment calls on background coroutines. showCashier must come first: it stores the order
 * and options, which queryPayment later reads, and then opens PrivetecStoreActivity. doAliPay
 * picks the Alipay call by version string and turns the result status into the success or fail
 * callback. queryPayment and requestPayment build request objects for StoreClient and pass its
 * answers to the callbacks. doAliPay calls its callbacks on an IO thread, not the main thread.
 */
package com.privetec.sdk.seayoostore.networking

import android.app.Activity
import android.content.Intent

import com.alipay.sdk.app.PayTask
import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.combo.model.payment.Order
import com.privetec.sdk.combo.model.payment.PrivetecPurchaseOptions
import com.privetec.sdk.combo.utils.startActivityDissolveAnim
import com.privetec.sdk.combo.utils.startActivityYAxisAnim
import com.privetec.sdk.seayoostore.entiy.AliPayAppResult
import com.privetec.sdk.seayoostore.entiy.QueryPayment
import com.privetec.sdk.seayoostore.entiy.RequestPayment
import com.privetec.sdk.seayoostore.view.PrivetecStoreActivity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object PrivetecStoreManager {
    /**
     * Null until showCashier sets it; each showCashier call replaces it.
     */
    var curOrder: Order? = null
    /**
     * queryPayment reads this with !!, so calling it before showCashier throws
     * NullPointerException inside its coroutine.
     */
    var curPrivetecPurchaseOptions: PrivetecPurchaseOptions? = null

    /**
     * PayTask.pay blocks until the payment flow ends, so this runs only off the main thread;
     * doAliPay calls it from Dispatchers.IO.
     */
    internal fun doAliPayV1(activity: Activity, orderInfo: String): AliPayAppResult? {
        val alipay = PayTask(activity)
        val result = alipay.pay(orderInfo, true)
        return AliPayAppResult.formatResult(result)
    }

    /**
     * withContext moves the blocking payV2 call onto an IO thread, whichever dispatcher the caller
     * uses.
     */
    internal suspend fun doAliPayV2(activity: Activity, orderInfo: String): AliPayAppResult? {
        return withContext(Dispatchers.IO) {
            val alipay = PayTask(activity)
            val result = alipay.payV2(orderInfo, true)
            AliPayAppResult.formatResultV2(result)
        }
    }

    fun doAliPay(
        activity: Activity,
        orderInfo: String,
        version: String,
        success: () -> Unit,
        fail: (code: String, msg: String) -> Unit
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            // Only the exact string "v2" selects payV2; any other value, empty included, falls
            // back to v1.
            val result = when (version) {
                "v2" -> doAliPayV2(activity, orderInfo)
                else -> doAliPayV1(activity, orderInfo)
            }
            // A null result is reported through fail, so the caller always gets an answer.
            if (result != null) {
                // "9000" calls success, "6001" gives fail("cancel", "6001:pay_cancel"), and any
                // other status s gives fail("fail", "s:pay_fail").
                when (result.resultStatus) {
                    "9000" ->
                        //支付成功
                        success()
                    "6001" ->
                        fail(
                            "cancel",
                            "${result.resultStatus}:pay_cancel"
                        )

                    else ->
                        fail(
                            "fail",
                            "${result.resultStatus}:pay_fail"
                        )
                }
            } else {
                fail(
                    "fail",
                    "pay_fail"
                )
            }
        }
    }

    /**
     * 查询订单
     */
    fun queryPayment(
        paymentMethod: String,
        success: (orderId:String) -> Unit,
        fail: (code: String, msg: String) -> Unit
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            // A paid status passes orderId to success. A pending status reports code "pending",
            // which keeps it apart from other statuses, since those all report "fail". A transport
            // error passes on its errorMsg.
            StoreClient.queryPayment(
                QueryPayment.Request(
                    curPrivetecPurchaseOptions!!.orderToken,
                    paymentMethod
                ),
                { data ->
                    //成功
                    if (data.paymentStatus == "paid") {
                        //已完成支付
                        success(data.orderId)
                    } else if (data.paymentStatus == "pending") {
                        fail(
                            "pending",
                            "状态未知:${data.paymentStatus}"
                        )
                    } else {
                        fail(
                            "fail",
                            "支付失败:${data.paymentStatus}"
                        )
                    }
                }
            ) { error ->
                fail(
                    "fail",
                    error.errorMsg
                )
            }
        }
    }

    /**
     * 发起支付
     */
    fun requestPayment(
        orderToken: String,
        paymentMethod: String,
        success: (data: RequestPayment.Response) -> Unit,
        fail: (error: InternalError) -> Unit
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            val request = RequestPayment.Request(orderToken, paymentMethod)
            // The callbacks are passed through unchanged, so they run on whichever thread
            // StoreClient calls them from.
            StoreClient.requestPayment(
                request,
                success, fail
            )
        }
    }

    fun showCashier(
        activity: Activity, yAnis: Boolean, order: Order,
        privetecPurchaseOptions: PrivetecPurchaseOptions
    ) {
        // Both values are stored before the activity starts, so queryPayment calls made from the
        // cashier find them.
        curOrder = order
        curPrivetecPurchaseOptions = privetecPurchaseOptions
        val intent = Intent(activity, PrivetecStoreActivity::class.java)
        // True uses the Y-axis transition and false uses the dissolve transition.
        if (yAnis) {
            activity.startActivityYAxisAnim(intent)
        } else {
            activity.startActivityDissolveAnim(intent)
        }
    }

}
