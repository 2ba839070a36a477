/*
 * Starts an Alipay payment for one order and reports how it ended as a purchase event on the bus.
 * BaseFragment calls initPresenter before initView, so the presenter exists by the time initView
 * reads the order from the fragment arguments and passes it, with the host activity, to the
 * presenter. The presenter reports back through the four View callbacks. Failure and pending wrap
 * the code and message in a StoreError built with the shared view model's order, and every
 * callback then finishes the host activity.
 */
package com.privetec.sdk.seayoostore.view

import android.view.View
import androidx.fragment.app.activityViewModels
import com.privetec.sdk.combo.model.PurchaseSuccessMessage
import com.privetec.sdk.combo.model.error.cause.operation.StoreError
import com.privetec.sdk.combo.utils.purchaseCancel
import com.privetec.sdk.combo.utils.purchaseFail
import com.privetec.sdk.combo.utils.purchasePending
import com.privetec.sdk.combo.utils.purchaseSuccess
import com.privetec.sdk.core.bus.Bus
import com.privetec.sdk.core.utils.LogUtils
import com.privetec.sdk.seayoostore.mvp.IAliPayAppMVP
import com.privetec.sdk.seayoostore.presenter.AliPayAppPresenter

internal class AlipayFragment : BaseFragment(), IAliPayAppMVP.View {
    /**
     * Shared with the host activity through activityViewModels. Only its order is read here, to
     * build the StoreError for failure and pending.
     */
    private val model: StoreViewModel by activityViewModels()
    private lateinit var presenter: AliPayAppPresenter

    override fun initPresenter() {
        presenter = AliPayAppPresenter(this)
    }

    override fun initView(view: View) {
        var orderInfo = ""
        var orderId = ""
        var alipayVersion = ""
        try {
            orderInfo = requireArguments().getString("orderInfo", "")
            orderId = requireArguments().getString("orderId", "")
            alipayVersion = requireArguments().getString("zfb_version", "")
        } catch (e: IllegalStateException) {
            LogUtils.e({ TAG }, { "initView: ${e.message}" })
        }
        activity?.let {
            presenter.aliPay(it, orderId, orderInfo)
        } ?: run {
            LogUtils.d({ TAG }, { "initView: activity is null" })
        }
    }

    override fun onPaymentSuccess(orderId: String) {
        Bus.purchaseSuccess(PurchaseSuccessMessage(orderId))
        finishAndExit()
    }

    override fun onPaymentFailure(code: String, msg: String) {
        Bus.purchaseFail(
            StoreError(
                model.order, "privetec_store", code, msg
            ).convertInternalError()
        )
        finishAndExit()
    }

    override fun onPaymentUnknown(code: String, msg: String) {
        Bus.purchasePending(
            StoreError(
                model.order, "privetec_store", code, msg
            ).convertInternalError()
        )
        finishAndExit()
    }

    override fun onPaymentCancel() {
        Bus.purchaseCancel()
        finishAndExit()
    }
}
