/*
 * Runs one purchase using the order and option set held in PrivetecStoreManager, copying them into
 * fields when the activity is created. initView checks the allowed payment methods, fills the
 * order summary, and connects both the confirm button and the option list to the same request
 * path. Each request goes through requestPayment, which asks the manager for payment arguments;
 * onRequestPaymentSuccess then picks a handler by the runtime type of those arguments. Results
 * arrive in callbacks that switch to the main scope before the loading dialog is dismissed and a
 * Bus event is posted, after which finishAll closes the flow. The app-based WeChat path marks the
 * order as pending first, and onResume reports a pending result if that mark is still set.
 */
package com.privetec.sdk.seayoostore.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.privetec.sdk.combo.model.PurchaseSuccessMessage
import com.privetec.sdk.combo.model.error.cause.operation.StoreError
import com.privetec.sdk.combo.utils.GameOrientationUtil
import com.privetec.sdk.combo.utils.LogUtils
import com.privetec.sdk.combo.utils.purchaseCancel
import com.privetec.sdk.combo.utils.purchaseFail
import com.privetec.sdk.combo.utils.purchasePending
import com.privetec.sdk.combo.utils.purchaseSuccess
import com.privetec.sdk.combo.view.ComboBaseActivity
import com.privetec.sdk.combo.widget.ComboButton
import com.privetec.sdk.core.bus.Bus
import com.privetec.sdk.core.utils.ToastUtils
import com.privetec.sdk.core.utils.toJson
import com.privetec.sdk.seayoostore.R
import com.privetec.sdk.seayoostore.databinding.PrivetecStoreLayoutBinding
import com.privetec.sdk.seayoostore.entiy.RequestPayment
import com.privetec.sdk.seayoostore.openApi
import com.privetec.sdk.seayoostore.formatPrice
import com.privetec.sdk.seayoostore.initWXApi
import com.privetec.sdk.seayoostore.networking.PrivetecStoreManager
import com.privetec.sdk.seayoostore.action
import com.privetec.sdk.seayoostore.utils.AppInstallUtils
import com.privetec.sdk.seayoostore.utils.PrivetecStoreLoadingDialogUtil
import com.privetec.sdk.seayoostore.utils.WeixinPayStateHelper
import com.privetec.sdk.seayoostore.widget.PaymentMethodType
import com.privetec.sdk.seayoostore.widget.PaymentOptionsView
import com.tencent.mm.opensdk.modelpay.PayReq

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Purchase screen for the privetec store: shows the current order, lets the user pick a payment
 * method, and reports the outcome on the Bus (success, failure, cancel or pending) before closing.
 */
internal class PrivetecStoreActivity : ComboBaseActivity<PrivetecStoreLayoutBinding>() {
    /**
     * Each view is looked up from binding on first access and reused after that.
     */
    private val ivClose: ImageView by lazy {
        binding.ivClose
    }
    private val tvProductDes: TextView by lazy {
        binding.tvProductDes
    }
    private val tvProductNum: TextView by lazy {
        binding.tvProductNum
    }
    private val tvProductTotalPrice: TextView by lazy {
        binding.tvProductTotalPrice
    }
    private val btnConfirm: ComboButton by lazy {
        binding.btnConfirm
    }
    private val paymentView: PaymentOptionsView by lazy {
        binding.povOption
    }

    /**
     * Order copy taken at construction; it feeds the summary and is attached to every StoreError
     * this screen builds.
     */
    private var curOrder = PrivetecStoreManager.curOrder

    /**
     * Supplies the order token for the WeChat and sandbox requests; when it is null, orEmpty turns
     * the token into an empty string.
     */
    private var curPrivetecPurchaseOptions = PrivetecStoreManager.curPrivetecPurchaseOptions

    /**
     * Read once when the activity is created; clearing curPrivetecPurchaseOptions in onDestroy does
     * not change this list.
     */
    private val methods = PrivetecStoreManager.curPrivetecPurchaseOptions?.paymentMethod

    /**
     * Set while a payment-argument request is in flight, so repeated taps from the confirm button
     * or the option list are dropped; both callbacks clear it on the main thread.
     */
    private var isPaymentRequesting = false

    /**
     * Root height measured before any adjustment; it is passed to the H5 payment screen.
     */
    private var rlRootHeight = 0

    /**
     * Only in portrait, sets the root height by the number of option rows: 3 rows use the taller
     * dimen_573, and every other count, including 0 or 4 and more, uses dimen_500. In landscape
     * the layout is left as it is.
     */
    @Suppress("CyclomaticComplexMethod")
    private fun adjustRootViewHeight(rlRoot: View, methodCount: Int) {
        if (!GameOrientationUtil.isPortrait()) return
        val height =
            when (methodCount) {
                1, 2 -> resources.getDimension(R.dimen.combo2_dimen_500)
                3 -> resources.getDimension(R.dimen.combo2_dimen_573)
                else -> resources.getDimension(R.dimen.combo2_dimen_500)
            }
        rlRoot.layoutParams = rlRoot.layoutParams.apply {
            this.height = height.toInt()
        }
    }

    /**
     * Counts the rows the option list is expected to show, merging both Alipay codes into one
     * group entry, while the set also drops duplicates. For example, weixin_app, weixin_native,
     * alipay_app and alipay_app_v2 give {weixin_app, weixin_native, alipay_group}, so the result
     * is 3.
     */
    private fun calculateMethods(methods: List<String>): Int {
        val methodSet = LinkedHashSet<String>()
        val aliPayMethods = setOf("alipay_app", "alipay_app_v2")
        var containsAliPay = false
        for (m in methods) {
            if (aliPayMethods.contains(m)) {
                containsAliPay = true
            } else {
                methodSet.add(m)
            }
        }
        if (containsAliPay) {
            methodSet.add("alipay_group")
        }
        return methodSet.size
    }

    /**
     * Confirm-button path that dispatches on the option currently chosen in the list; if no known
     * type is chosen, a toast is shown and nothing is requested.
     */
    private fun doPay() {
        when (paymentView.getChooseType()) {
            PaymentMethodType.ALIPAY -> {
                requestAliPayment()
            }

            PaymentMethodType.WECHAT_APP -> {
                requestWeixinAppPayment()
            }

            PaymentMethodType.WECHAT_H5 -> {
                requestWeixinH5Payment()
            }

            PaymentMethodType.WECHAT_NATIVE -> {
                requestWeixinNativePayment()
            }

            PaymentMethodType.SANDBOX -> {
                requestSandboxPayment()
            }

            else -> ToastUtils.show("请选择一个支付方式")
        }
    }

    /**
     * Used by the close icon and by an Alipay result whose code is "cancel".
     */
    private fun onPayCancel() {
        Bus.purchaseCancel()
        finishAll()
    }

    /**
     * Wraps the code and message together with the current order into a StoreError and converts it
     * to the internal form before posting it as a failure.
     */
    private fun onPayFailure(errorCode: String, errorMessage: String) {
        val error = StoreError(
            curOrder,
            "privetec_store",
            errorCode,
            errorMessage,
        ).convertInternalError()
        Bus.purchaseFail(error)
        finishAll()
    }

    /**
     * Built like a failure but with errorType PENDING and a fixed "pending" code, so listeners can
     * tell an unknown outcome from a definite failure.
     */
    private fun onPayPending() {
        val error = StoreError(
            curOrder,
            "privetec_store",
            "pending",
            getString(R.string.combo_payment_result_not_found_text),
            errorType = StoreError.ErrorType.PENDING,
        ).convertInternalError()
        Bus.purchasePending(error)
        finishAll()
    }

    private fun onPaySuccess(orderToken: String) {
        Bus.purchaseSuccess(PurchaseSuccessMessage(orderToken))
        finishAll()
    }

    /**
     * Both Alipay argument types share openAliPay and differ only in the version string. Null
     * arguments, or any type not listed, open nothing, and the screen stays open.
     */
    private fun onRequestPaymentSuccess(
        orderToken: String,
        paymentArgs: RequestPayment.PaymentArgs?,
    ) {
        if (paymentArgs is RequestPayment.WeixinAppPaymentArgs) {
            openWeixinAppPay(paymentArgs, orderToken)
        } else if (paymentArgs is RequestPayment.WeixinH5PaymentArgs) {
            openWeixinH5Pay(paymentArgs)
        } else if (paymentArgs is RequestPayment.WeixinNativePaymentArgs) {
            openWeixinQRCodePay(paymentArgs)
        } else if (paymentArgs is RequestPayment.AlipayAppPaymentArgs) {
            openAliPay(orderToken, paymentArgs.orderInfo, "v1")
        } else if (paymentArgs is RequestPayment.AlipayAppV2PaymentArgs) {
            openAliPay(orderToken, paymentArgs.orderInfo, "v2")
        } else if (paymentArgs is RequestPayment.PrivetecSandboxPaymentArgs) {
            openSandboxPay()
        }
    }

    /**
     * The loading dialog covers the whole Alipay round trip. An error code of exactly "cancel" is
     * reported as a cancel, and any other code is reported as a failure.
     */
    private fun openAliPay(orderToken: String, orderInfo: String, version: String) {
        PrivetecStoreLoadingDialogUtil.show()
        PrivetecStoreManager.doAliPay(
            activity = this,
            orderInfo = orderInfo,
            version = version,
            success = {
                MainScope().launch {
                    PrivetecStoreLoadingDialogUtil.dismiss()
                    onPaySuccess(orderToken)
                }
            },
            fail = { errorCode, errorMessage ->
                MainScope().launch {
                    PrivetecStoreLoadingDialogUtil.dismiss()
                    if (errorCode == "cancel") {
                        onPayCancel()
                    } else {
                        onPayFailure(errorCode, errorMessage)
                    }
                }
            },
        )
    }

    /**
     * The sandbox has no external app: it queries the payment status directly and treats a
     * successful query as a paid order, using the token the query returns.
     */
    private fun openSandboxPay() {
        PrivetecStoreLoadingDialogUtil.show()
        PrivetecStoreManager.queryPayment("privetec_sandbox", {
            MainScope().launch {
                PrivetecStoreLoadingDialogUtil.dismiss()
                getString(R.string.combo_payment_successful_toast).showShortToast()
                onPaySuccess(it)
            }
        }, { code, msg ->
            MainScope().launch {
                PrivetecStoreLoadingDialogUtil.dismiss()
                onPayFailure(code, msg)
            }
        })
    }

    /**
     * Goes ahead only if WeChat is installed; otherwise a toast is shown and this screen stays
     * open.
     */
    private fun openWeixinAppPay(paymentArgs: RequestPayment.WeixinAppPaymentArgs, orderToken: String) {
        if (AppInstallUtils.isWeixinInstall(this)) {
            // Records the token as pending before the request is sent, so onResume can report a
            // pending result if the user comes back while the mark is still set.
            WeixinPayStateHelper.startPay(orderToken)
            initWXApi(this, paymentArgs.appId)
            // Copies each signed field from the server arguments into the request unchanged;
            // packageValue comes from wxPackage and timeStamp comes from timestamp.
            val req = PayReq()
            req.apply {
                appId = paymentArgs.appId
                partnerId = paymentArgs.partnerId
                prepayId = paymentArgs.prepayId
                packageValue = paymentArgs.wxPackage
                nonceStr = paymentArgs.nonceStr
                timeStamp = paymentArgs.timestamp
                sign = paymentArgs.sign
            }
            LogUtils.debug({ TAG }, { "request:${req.toJson()}" })
            openApi?.sendReq(req)
        } else {
            ToastUtils.show(R.string.combo_payment_weixin_not_installed_toast)
        }
    }

    /**
     * Passes the URL, the referer and the measured root height to the H5 screen, then finishes
     * this one without posting a Bus event itself.
     */
    private fun openWeixinH5Pay(paymentArgs: RequestPayment.WeixinH5PaymentArgs) {
        if (AppInstallUtils.isWeixinInstall(this)) {
            popActivity(WeixinH5PayActivity::class.java) {
                putExtra("h5Url", paymentArgs.h5Url)
                putExtra("referer", paymentArgs.referer)
                putExtra("height", rlRootHeight)
            }
            finishWithAnim()
        } else {
            ToastUtils.show(R.string.combo_payment_weixin_not_installed_toast)
        }
    }

    /**
     * Opens the QR code screen with the code URL and the expiry time; unlike the H5 path, this
     * activity stays open underneath and no installed-app check is made.
     */
    private fun openWeixinQRCodePay(paymentArgs: RequestPayment.WeixinNativePaymentArgs) {
        popActivity(WeiXinQRCodePayActivity::class.java) {
            putExtra("code_url", paymentArgs.codeUrl)
            putExtra("time_expire", paymentArgs.timeExpire)
        }
    }

    /**
     * Reads the options straight from the manager and prefers alipay_app_v2 when both Alipay codes
     * are offered; if neither code is present, or there are no options, nothing happens.
     */
    private fun requestAliPayment() {
        val args = PrivetecStoreManager.curPrivetecPurchaseOptions ?: return
        val method = when {
            args.paymentMethod.contains("alipay_app_v2") -> {
                "alipay_app_v2"
            }
            args.paymentMethod.contains("alipay_app") -> {
                "alipay_app"
            }
            else -> null
        }
        if (method != null) {
            requestPayment(args.orderToken, method)
        }
    }

    /**
     * Single gate for every payment method. On success the flag is cleared after
     * onRequestPaymentSuccess has started the next step; on failure the server message is reported
     * under "requestPayment fail", which also closes the flow.
     */
    private fun requestPayment(
        orderToken: String,
        paymentMethod: String
    ) {
        if (isPaymentRequesting) {
            LogUtils.info(TAG, "payment is requesting, ignore this call")
            return
        }
        isPaymentRequesting = true
        PrivetecStoreLoadingDialogUtil.show()
        LogUtils.info(TAG, "requestPayment called paymentMethod $paymentMethod \n orderToken $orderToken ")
        PrivetecStoreManager.requestPayment(orderToken, paymentMethod, {
            MainScope().launch {
                PrivetecStoreLoadingDialogUtil.dismiss()
                // The returned orderId becomes the token carried by a later success message.
                onRequestPaymentSuccess(it.orderId, it.paymentArgs)
                isPaymentRequesting = false
            }
        }, {
            MainScope().launch {
                PrivetecStoreLoadingDialogUtil.dismiss()
                onPayFailure(
                    errorCode = "requestPayment fail",
                    errorMessage = it.errorMsg,
                )
                isPaymentRequesting = false
            }
        })
    }

    private fun requestSandboxPayment() {
        requestPayment(curPrivetecPurchaseOptions?.orderToken.orEmpty(), "privetec_sandbox")
    }

    /**
     * These wrappers differ only in the method code that is sent to the server.
     */
    private fun requestWeixinAppPayment() {
        requestPayment(curPrivetecPurchaseOptions?.orderToken.orEmpty(), "weixin_app")
    }

    private fun requestWeixinH5Payment() {
        requestPayment(curPrivetecPurchaseOptions?.orderToken.orEmpty(), "weixin_h5")
    }

    private fun requestWeixinNativePayment() {
        requestPayment(curPrivetecPurchaseOptions?.orderToken.orEmpty(), "weixin_native")
    }

    override fun initView() {
        PrivetecStoreLoadingDialogUtil.init(this)
        // 关闭
        ivClose.action = { onPayCancel() }
        // 购买信息
        tvProductDes.text = curOrder?.productName
        curOrder?.let {
            // A single item hides the count line; a quantity of 3, for example, shows "×3".
            if (it.quantity == 1) {
                tvProductNum.visibility = View.GONE
            } else {
                tvProductNum.visibility = View.VISIBLE
                tvProductNum.text = "×${curOrder?.quantity}"
            }
        }
        tvProductTotalPrice.text = curOrder?.amount?.formatPrice()

        btnConfirm.action = { doPay() }

        // These checks run after the summary and buttons are set up. An empty list, or weixin_app
        // together with weixin_h5, fails the purchase at once and skips the rest of the setup.
        if (methods.isNullOrEmpty()) {
            val errorMsg = getString(R.string.combo_iap_payment_method_unavailable_error)
            onPayFailure("no support payment", errorMsg)
            return
        }
        if (methods.run { contains("weixin_app") && contains("weixin_h5") }) {
            val errorMsg = getString(R.string.combo_iap_payment_method_weixin_repeat_error)
            onPayFailure("weixin double payment", errorMsg)
            return
        }
        val rlRoot = binding.rlRoot
        // Posted so that it runs after layout, when the height is real; the height is saved before
        // adjustRootViewHeight changes it.
        rlRoot.post {
            rlRootHeight = rlRoot.height
            adjustRootViewHeight(rlRoot, calculateMethods(methods))
        }
        paymentView.initItemWithCache(methods)
        // Clears any pending mark left from an earlier WeChat attempt, so onResume does not report
        // an old pending result.
        WeixinPayStateHelper.clear()
        // Tapping an option requests payment for that type at once; unlike doPay, an unknown type
        // does nothing and shows no toast.
        paymentView.setItemActionListener(object : PaymentOptionsView.ItemActionListener {
            override fun onAction(type: PaymentMethodType?) {
                when (type) {
                    PaymentMethodType.ALIPAY -> {
                        requestAliPayment()
                    }

                    PaymentMethodType.WECHAT_APP -> {
                        requestWeixinAppPayment()
                    }

                    PaymentMethodType.WECHAT_H5 -> {
                        requestWeixinH5Payment()
                    }

                    PaymentMethodType.WECHAT_NATIVE -> {
                        requestWeixinNativePayment()
                    }

                    PaymentMethodType.SANDBOX -> {
                        requestSandboxPayment()
                    }

                    else -> {}
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only this field is cleared; methods and the manager's own options keep their values.
        curPrivetecPurchaseOptions = null
    }

    override fun onResume() {
        super.onResume()
        // Coming back to this screen while the WeChat mark is still set is taken to mean no result
        // arrived, so the purchase is reported as pending and the flow closes.
        if (WeixinPayStateHelper.isPaymentPending()) {
            LogUtils.error({ TAG }, { "No callback received. Payment is still pending" })
            onPayPending()
        } else {
            LogUtils.info({ TAG }, { "Callback received. No further action required" })
        }
    }
}
