/*
 * Runs an Alipay app payment through the Alipay SDK's PayTask and parses the raw result with
 * AliPayAppResult.formatResult.
 */
package com.privetec.sdk.seayoostore.model

import android.app.Activity
import com.alipay.sdk.app.PayTask
import com.privetec.sdk.seayoostore.entiy.AliPayAppResult
import com.privetec.sdk.seayoostore.mvp.IAliPayAppMVP

class AliApyAppModel : BaseModel(), IAliPayAppMVP.Model {

    /**
     * PayTask.pay waits until the payment flow finishes, so this must not run on the main thread.
     */
    override fun doPay(activity: Activity, orderId: String, orderInfo: String): AliPayAppResult? {
        val aliPay = PayTask(activity)
        // 调用支付接口，获取支付结果
        val result = aliPay.pay(orderInfo, true)
        return AliPayAppResult.formatResult(result)
    }

}
