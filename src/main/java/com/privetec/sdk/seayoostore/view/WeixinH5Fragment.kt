/*
 * Shows a payment page in a WebView and then checks the result by having the presenter query the
 * order. The page's script calls onPayFinish, and the close button also starts a query. The
 * presenter's callbacks lead to success (a toast, a bus success event, then exit), to a retry one
 * second later, or to failure handling. showDialogTip records which path started the query. It
 * decides whether a failure shows a local dialog or is reported on the bus and ends the flow.
 * Retries share queryOrderCount and run in pollScope, which onDestroy cancels.
 */
package com.privetec.sdk.seayoostore.view

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.activityViewModels

import com.privetec.sdk.combo.model.PurchaseSuccessMessage
import com.privetec.sdk.combo.model.error.cause.operation.StoreError
import com.privetec.sdk.combo.utils.purchaseFail
import com.privetec.sdk.combo.utils.purchasePending
import com.privetec.sdk.combo.utils.purchaseSuccess
import com.privetec.sdk.combo.view.AlertDialog
import com.privetec.sdk.core.bus.Bus
import com.privetec.sdk.core.utils.getStringById
import com.privetec.sdk.core.utils.LogUtils
import com.privetec.sdk.core.utils.ToastUtils
import com.privetec.sdk.core.utils.safelyShow
import com.privetec.sdk.core.utils.startSafeActivity
import com.privetec.sdk.seayoostore.R
import com.privetec.sdk.seayoostore.entiy.QueryPayment
import com.privetec.sdk.seayoostore.mvp.IWeixinH5MVP
import com.privetec.sdk.seayoostore.presenter.WeixinH5Presenter

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class WeixinH5Fragment : BaseFragment(), IWeixinH5MVP.View {
    private val model: StoreViewModel by activityViewModels()
    private var pendingDialog: AlertDialog? = null
    private var failDialog: AlertDialog? = null
    /**
     * A retry is launched while queryOrderCount is 0 or 1, and the count goes up after each
     * delayed query. So a callback that arrives with the count at 2 stops polling and takes the
     * failure path.
     */
    private val queryMaxCount: Int = 1
    private var queryOrderCount: Int = 0
    /**
     * This is true when the page reported completion and false when the user closed the page.
     * While it is true, failures stay on screen as dialogs instead of ending the purchase.
     */
    private var showDialogTip: Boolean = false
    private lateinit var presenter: WeixinH5Presenter
    private val pollScope = MainScope()

    override fun initPresenter() {
        presenter = WeixinH5Presenter(this)
    }

    override fun initView(view: View) {
        // The count is reset each time the view is built, so a new page gets the full retry
        // budget.
        queryOrderCount = 0
        var url = ""
        var referer = ""
        // If the arguments are missing, requireArguments throws. The error is logged and url and
        // referer stay empty strings.
        try {
            url = requireArguments().getString("h5Url", "")
            try {
                referer = requireArguments().getString("referer", "")
            } catch (e: IllegalStateException) {
                LogUtils.e({ TAG }, { "initView: ${e.message}" })
            }
        } catch (e: IllegalStateException) {
            LogUtils.e({ TAG }, { "initView: ${e.message}" })
        }

        val webView: WebView = view.findViewById(R.id.weixin_fragment_web)
        val loadTip: TextView = view.findViewById(R.id.weixin_fragment_load_tip)

        val ivClose: ImageView = view.findViewById(R.id.weixin_fragment_iv_close)
        // Closing does not exit at once. It runs a query with showDialogTip false, so any result
        // other than success is reported on the bus and the flow exits.
        ivClose.setOnClickListener {
            showDialogTip = false
            queryPayment()
        }

        // The page stays hidden behind the loading tip until the first navigation handled by the
        // WebViewClient makes it visible.
        loadTip.visibility = View.VISIBLE
        webView.visibility = View.INVISIBLE
        // The same Referer header goes with the first load and with every in-page navigation that
        // the client reloads.
        val additionalHttpHeaders: Map<String, String> =
            mapOf("Referer" to referer)
        setupWebView(webView, url, additionalHttpHeaders)
        setupWebViewClient(webView, loadTip, additionalHttpHeaders)
    }

    override fun onQueryPaymentAgain() {
        if (this.isActive() && queryOrderCount <= queryMaxCount) {
            pollScope.launch {
                // 延时1秒重试
                delay(1000)
                // 调用查单接口
                queryPayment()
                queryOrderCount++
            }
        } else {
            queryOrderCount = 0
            dismissProcessingDialog()
            dealPayFailure()
        }
    }

    /**
     * Page script reaches this method through the "kingSoftInterface" name registered in
     * setupWebView.
     */
    @JavascriptInterface
    fun onPayFinish() {
        // 支付完成回调后，调用查单接口校验订单状态
        showDialogTip = true
        queryPayment()
    }

    override fun onQueryPaymentFailure(code: String, msg: String) {
        // With the dialog path the flow does not exit, so the user stays on the page and can still
        // close it, which queries again.
        if (showDialogTip) { // 支付完成后查单失败则本地显示弹框
            showFailDialog()
        } else { // 直接通知支付失败
            onPayFailure(code, msg)
        }
    }

    /**
     * This runs after retries are exhausted. A close-button query reports code "pending", which
     * onPayFailure sends as purchasePending rather than purchaseFail.
     */
    private fun dealPayFailure() {
        if (showDialogTip) {
            showPendingDialog()
        } else {
            var code = "pending"
            var msg = getStringById(R.string.privetec_store_weixin_pay_pending_tip)
            onPayFailure(code, msg)
        }
    }

    private fun showPendingDialog() {
        // The dialog is built once and reused. The method returns early if the dialog is already
        // showing or the fragment has no activity.
        if ((pendingDialog != null) && (pendingDialog!!.isShowing)) return
        val mActivity: Activity? = this.activity ?: return
        if (pendingDialog == null) {
            val pendingTip = getStringById(R.string.privetec_store_weixin_pay_pending_tip)
            pendingDialog = buildAlertDialog(mActivity!!, pendingTip)
        }
        pendingDialog?.safelyShow()
    }

    private fun showFailDialog() {
        if ((failDialog != null) && (failDialog!!.isShowing)) return
        val mActivity: Activity? = this.activity ?: return
        if (failDialog == null) {
            val pendingTip = getStringById(R.string.privetec_store_weixin_pay_fail_tip)
            failDialog = buildAlertDialog(mActivity!!, pendingTip)
        }
        failDialog?.safelyShow()
    }

    /**
     * The dialog has a single button, labelled with the pending-button text, and no click listener
     * of its own.
     */
    private fun buildAlertDialog(activity: Activity, contents: String): AlertDialog {
        val rightBtnTip = R.string.privetec_store_weixin_pay_pending_btn
        return AlertDialog(activity).setContentText(contents)
            .setLeftButtonText(getStringById(rightBtnTip), null)
    }

    override fun onQueryPaymentSuccess(result: QueryPayment.Response) {
        // 1、展示支付成功提示
        ToastUtils.show(R.string.privetec_store_pay_success)
        // 2、模拟SDK H5购买回调
        Bus.purchaseSuccess(PurchaseSuccessMessage(result.orderId))
        // 3、关闭当前弹窗，退出支付流程
        finishAndExit()
    }

    /**
     * The StoreError is built from the activity-scoped order and converted before it is posted.
     * Both outcomes end the payment flow.
     */
    private fun onPayFailure(code: String, msg: String) {
        // StoreError转换为InternalError
        val op = model.order

        val storeException = StoreError(op, "privetec_store", code, msg);
        val e = storeException.convertInternalError()
        if (code == "pending") {
            Bus.purchasePending(e)
        } else {
            Bus.purchaseFail(e)
        }
        finishAndExit()
    }

    private fun queryPayment() {
        // An empty token is sent when options or orderToken is null. "weixin_h5" tags the payment
        // channel for the query.
        val od = model.options?.orderToken ?: ""
        presenter.queryPayment(od, "weixin_h5")
    }

    private fun setupWebView(
        webView: WebView, url: String,
        additionalHttpHeaders: Map<String, String>
    ) {
        webView.setBackground(ColorDrawable(Color.WHITE))
        val webSettings = webView.getSettings()
        webSettings.setDefaultTextEncodingName("UTF-8")
        // The cache is turned off so the payment page is fetched fresh. JavaScript must be on for
        // the page to call onPayFinish.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE)
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        webSettings.setUseWideViewPort(true)
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS)
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.setLoadWithOverviewMode(true)
        webSettings.setSupportZoom(true)
        // This second layout call replaces NARROW_COLUMNS, so SINGLE_COLUMN is the algorithm in
        // effect.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN)

        webView.addJavascriptInterface(this, "kingSoftInterface")

        webView.loadUrl(url, additionalHttpHeaders)
    }

    private fun setupWebViewClient(
        webView: WebView, loadTip: TextView,
        additionalHttpHeaders: Map<String, String>
    ) {
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest
            ): Boolean {
                val url = request.url.toString()
                val uri = Uri.parse(url)
                if ("weixin" == uri.scheme) {
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    if (this@WeixinH5Fragment.isActive()) {
                        this@WeixinH5Fragment.activity?.apply {
                            this.startSafeActivity(intent)
                        }
                    }
                } else {
                    loadTip.visibility = View.GONE
                    webView.visibility = View.VISIBLE

                    view.loadUrl(url, additionalHttpHeaders)
                }
                return true
            }
        }
    }

    override fun onDestroy() {
        // Cancelling the scope drops any pending delayed query, so no query or callback runs after
        // the fragment is destroyed.
        pollScope.cancel()
        super.onDestroy()
    }
}
