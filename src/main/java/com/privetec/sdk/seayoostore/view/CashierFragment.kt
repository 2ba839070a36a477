/*
 * Shows a checkout screen for the order and purchase options shared through the activity-scoped
 * StoreViewModel: product name, quantity, total price, and a button for each allowed payment
 * channel. initPresenter copies the order and options into fields, and initView reads those
 * fields, so it relies on initPresenter having run first. A button tap sends the order token and a
 * method string to CashierPresenter, which answers through onRequestPaymentSuccess or
 * onRequestPaymentFailure. Success opens the matching payment destination. A failure publishes
 * purchaseFail on the Bus and closes, and the close icon publishes purchaseCancel.
 */
package com.privetec.sdk.seayoostore.view

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.activityViewModels

import com.privetec.sdk.combo.model.error.cause.operation.StoreError
import com.privetec.sdk.combo.model.payment.Order
import com.privetec.sdk.combo.model.payment.PrivetecPurchaseOptions
import com.privetec.sdk.combo.utils.purchaseCancel
import com.privetec.sdk.combo.utils.purchaseFail
import com.privetec.sdk.core.bus.Bus
import com.privetec.sdk.core.utils.getStringById
import com.privetec.sdk.core.utils.LogUtils
import com.privetec.sdk.core.utils.ToastUtils
import com.privetec.sdk.seayoostore.R
import com.privetec.sdk.seayoostore.entiy.RequestPayment
import com.privetec.sdk.seayoostore.mvp.ICashierMVP
import com.privetec.sdk.seayoostore.presenter.CashierPresenter
import com.privetec.sdk.seayoostore.utils.AppInstallUtils

import java.util.Locale

/**
 * 收银台界面
 */
internal class CashierFragment : BaseFragment(), ICashierMVP.View {

    private lateinit var presenter: CashierPresenter
    private var curOrder: Order? = null
    private var curPrivetecPurchaseOptions: PrivetecPurchaseOptions? = null
    /**
     * Scoped to the host activity, so the order and options come from whichever screen filled this
     * shared model before the cashier opened.
     */
    private val model: StoreViewModel by activityViewModels()

    private var ivClose: ImageView? = null
    private var tvProductDes: TextView? = null
    private var tvProductTotalPrice: TextView? = null
    private var llWeixin: LinearLayout? = null
    private var llZfb: LinearLayout? = null

    override fun initPresenter() {
        presenter = CashierPresenter(this)
        // The !! makes this throw at setup if the shared model holds no order or no options,
        // instead of showing an empty cashier.
        curOrder = model.order!!
        curPrivetecPurchaseOptions = model.options!!
    }

    override fun initView(view: View) {
        ivClose = view.findViewById(R.id.privetec_payment_iv_close)
        tvProductDes = view.findViewById(R.id.privetec_payment_tv_product_des)
        tvProductTotalPrice = view.findViewById(R.id.privetec_payment_tv_product_total_price)
        llWeixin = view.findViewById(R.id.privetec_payment_ll_weixin)
        llZfb = view.findViewById(R.id.privetec_payment_ll_zfb)

        ivClose?.setOnClickListener {
            closeView()
        }

        // The format arguments are read through curOrder?, so a null order would pass null for the
        // name and the quantity.
        tvProductDes?.text =
            String.format(
                getString(R.string.privetec_store_show_name),
                curOrder?.productName,
                curOrder?.quantity
            )
        tvProductTotalPrice?.text = String.format(
            getString(R.string.privetec_store_total_price),
            curOrder?.amount?.formatPrice()
        )

        llWeixin?.setOnClickListener {
            requestWeixinPayment()
        }

        llZfb?.setOnClickListener {
            requestAliPayment()
        }

        curPrivetecPurchaseOptions?.apply {
            // With options present but no payment methods, the screen reports a failure and closes
            // before the user can choose anything.
            if (paymentMethod.isNotEmpty()) {
                llWeixin?.visibility =
                    if (paymentMethod.contains("weixin_h5"))
                        View.VISIBLE else View.GONE

                llZfb?.visibility =
                    if (paymentMethod.contains("alipay_app")
                        || paymentMethod.contains("alipay_app_v2")
                    ) View.VISIBLE else View.GONE
            } else {
                onPayFailure("no support payment", getStringById(R.string.privetec_store_please_config_pay_method))
            }
        } ?: run {
            onPayFailure("no support payment", getStringById(R.string.privetec_store_please_config_pay_method))
        }
    }

    private fun requestAliPayment() {
        val options = curPrivetecPurchaseOptions ?: return
        val paymentMethod = options.paymentMethod
        // "alipay_app_v2" is tested first, so when both Alipay entries are configured the v2 flow
        // is requested.
        val mPaymentMethod = when {
            paymentMethod.contains(
                "alipay_app_v2"
            ) -> {
                "alipay_app_v2"
            }
            paymentMethod.contains(
                "alipay_app"
            ) -> {
                "alipay_app"
            }
            else -> {
                null
            }
        }
        if (mPaymentMethod != null) {
            presenter.requestPayment(options.orderToken, mPaymentMethod)
        } else {
            onPayFailure("no support payment", getStringById(R.string.privetec_store_please_config_pay_method))
        }
    }

    private fun requestWeixinPayment() {
        presenter.requestPayment(
            curPrivetecPurchaseOptions?.orderToken!!,
            "weixin_h5"
        )
    }

    private fun Int.formatPrice(): String {
        // The amount is taken in hundredths: 1999 gives 19.99, printed with the device locale, so
        // some locales show "19,99".
        val price = this / 100.0
        return String.format(
            Locale.getDefault(), "%.2f", price
        )
    }

    private fun closeView() {
        Bus.purchaseCancel()
        finishAndExit()
    }

    override fun onRequestPaymentSuccess(orderId: String, paymentArgs: RequestPayment.PaymentArgs) {
        // Any other argument type is ignored, which leaves the cashier open with no navigation.
        when (paymentArgs) {
            is RequestPayment.WeixinH5PaymentArgs -> {
                openWeixinPay(paymentArgs)
            }
            is RequestPayment.AlipayAppPaymentArgs -> {
                // The version tag lets the "zfb_action" destination tell the two Alipay flows
                // apart.
                openAliPay(orderId, paymentArgs.orderInfo, "v1")
            }
            is RequestPayment.AlipayAppV2PaymentArgs -> {
                openAliPay(orderId, paymentArgs.orderInfo, "v2")
            }
            else -> {
                // to do nothing
            }
        }
    }

    private fun openAliPay(orderId: String, orderInfo: String, version: String) {
        navigateTo(
            "zfb_action",
            Bundle().apply {
                putString("orderId", orderId)
                putString("orderInfo", orderInfo)
                // 哪个版本
                putString("zfb_version", version)
            }
        )
    }

    private fun openWeixinPay(args: RequestPayment.WeixinH5PaymentArgs) {
        // When WeChat is absent, only a toast is shown and the screen stays open, so the user can
        // still choose Alipay.
        if (AppInstallUtils.isWeixinInstall(requireContext())) {
            navigateTo(
                "weixin_action",
                Bundle().apply {
                    putString("h5Url", args.h5Url)
                    putString("referer", args.referer)
                }
            )
        } else {
            ToastUtils.show(R.string.privetec_store_no_exist_weixin)
        }
    }


    override fun onRequestPaymentFailure(code: String, msg: String) {
        // Both lambdas are passed to LogUtils, so the tag and message strings are built only if
        // LogUtils invokes them.
        LogUtils.d({ TAG }, { "${msg}.(code:${code})" })
        onPayFailure(code, msg)
    }

    override fun onDestroy() {
        super.onDestroy()
        curPrivetecPurchaseOptions = null
    }

    private fun onPayFailure(code: String, msg: String) {
        // Wraps the code and message in a StoreError tagged "privetec_store" for the current
        // order, converts it, and posts it before the screen exits.
        Bus.purchaseFail(StoreError(curOrder, "privetec_store", code, msg).convertInternalError())
        finishAndExit()
    }
}
