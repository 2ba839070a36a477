/*
 * Receives payment callbacks from the Tencent opensdk. Each intent, whether it arrives at creation
 * or as a new intent, is handed to openApi, which calls back onReq or onResp on this activity.
 * onResp clears the pending-payment state and maps the pay result code onto Bus purchase events,
 * using the current order from PrivetecStoreManager. It then calls finishAll.
 */
package com.privetec.sdk.seayoostore.view

import android.content.Intent
import android.os.Bundle

import com.privetec.sdk.combo.model.PurchaseSuccessMessage
import com.privetec.sdk.combo.model.error.cause.operation.StoreError
import com.privetec.sdk.combo.utils.LogUtils
import com.privetec.sdk.combo.utils.purchaseCancel
import com.privetec.sdk.combo.utils.purchaseFail
import com.privetec.sdk.combo.utils.purchaseSuccess
import com.privetec.sdk.combo.view.ComboBaseActivity
import com.privetec.sdk.core.bus.Bus
import com.privetec.sdk.seayoostore.databinding.PrivetecStoreWeixinAppLayoutBinding
import com.privetec.sdk.seayoostore.networking.PrivetecStoreManager
import com.privetec.sdk.seayoostore.openApi
import com.privetec.sdk.seayoostore.utils.WeixinPayStateHelper
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

internal class ComboWXPayEntryActivity : ComboBaseActivity<PrivetecStoreWeixinAppLayoutBinding>(),
    IWXAPIEventHandler {

    private val tag: String = "ComboWXPayEntryActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        LogUtils.debug({ tag }, { "onCreate call" })

        openApi?.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        LogUtils.debug({ tag }, { "onNewIntent call" })
        // Replaces the stored intent, so later reads of intent see the newest callback and not the
        // one that created the activity.
        setIntent(intent)
        openApi?.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {
        LogUtils.debug({ tag }, { "onReq call" })
    }

    /*
    错误码
    0	支付成功
    -2	用户取消
    -4	用户拒绝
    其余	支付失败
     */
    override fun onResp(resp: BaseResp) {
        LogUtils.debug({ tag }, { "onResp call" })
        // Cleared before the response type is checked, so any response, not only a payment one,
        // ends the pending state.
        WeixinPayStateHelper.clear()
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            when (resp.errCode) {
                -4, -2 -> {
                    //用户取消
                    Bus.purchaseCancel()
                }
                // A success with no current order still gets reported, with an empty order id.
                0 -> {
                    Bus.purchaseSuccess(PurchaseSuccessMessage(PrivetecStoreManager.curOrder?.orderId
                        ?: ""))
                }
                else -> {
                    //失败
                    val e = StoreError(
                        PrivetecStoreManager.curOrder,
                        "privetec_store",
                        resp.errCode.toString(),
                        resp.errStr
                    ).convertInternalError()
                    // The error carries the current order (possibly null), the fixed
                    // "privetec_store" label, and the response's code and message, converted to
                    // the internal form before it is published.
                    Bus.purchaseFail(e)
                }
            }
        }
        // Runs for every response type, including non-payment responses that publish no purchase
        // event.
        finishAll()
    }
}
