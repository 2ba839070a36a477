/*
 * Hosts a WeChat H5 payment page in a WebView and turns its outcome into a store purchase result
 * posted on the Bus. The page is loaded with a Referer header, links with the weixin scheme are
 * handed to an external app, and the page signals completion through a JavaScript bridge. Either
 * that signal or the close button starts queryPayment, and each pending answer is retried after
 * one second until the retry budget runs out. The showDialogTip flag decides the outcome of a
 * failure: when it is set, a dialog is shown and the page stays open; otherwise the failure is
 * reported on the Bus and everything is finished.
 */
package com.privetec.sdk.seayoostore.view

import android.annotation.SuppressLint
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
import android.widget.RelativeLayout
import android.widget.TextView
import com.privetec.sdk.combo.model.PurchaseSuccessMessage
import com.privetec.sdk.combo.model.error.cause.operation.StoreError
import com.privetec.sdk.combo.utils.LogUtils
import com.privetec.sdk.combo.utils.purchaseFail
import com.privetec.sdk.combo.utils.purchasePending
import com.privetec.sdk.combo.utils.purchaseSuccess
import com.privetec.sdk.combo.view.AlertDialog
import com.privetec.sdk.combo.view.ComboBaseActivity
import com.privetec.sdk.core.bus.Bus
import com.privetec.sdk.core.utils.safelyShow
import com.privetec.sdk.core.utils.startSafeActivity
import com.privetec.sdk.seayoostore.R
import com.privetec.sdk.seayoostore.databinding.PrivetecStoreWeixinH5LayoutBinding
import com.privetec.sdk.seayoostore.networking.PrivetecStoreManager
import com.privetec.sdk.seayoostore.action
import com.privetec.sdk.seayoostore.utils.PrivetecStoreLoadingDialogUtil
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class WeixinH5PayActivity : ComboBaseActivity<PrivetecStoreWeixinH5LayoutBinding>() {

    /**
     * The retry budget for pending answers, checked against queryOrderCount in
     * onQueryPaymentAgain.
     */
    private val queryMaxCount = 1
    private var queryOrderCount = 0
    /**
     * Set when the page reports completion and cleared by the close button; it chooses between
     * showing a dialog and finishing with a Bus result.
     */
    private var showDialogTip = false
    /**
     * Read once, when the activity is constructed, and attached to every StoreError built here.
     */
    private val curOrder = PrivetecStoreManager.curOrder
    /**
     * Lazy, because binding is not available while fields are initialised.
     */
    private val rlRoot: RelativeLayout by lazy {
        binding.rlRoot
    }
    private var failDialog: AlertDialog? = null
    private var pendingDialog: AlertDialog? = null
    /**
     * Holds the delayed retry coroutines so that onDestroy can cancel them.
     */
    private val pollScope = MainScope()

    private fun buildAlertDialog(activity: Activity, contents: String): AlertDialog {
        return AlertDialog(activity)
            .setContentText(contents)
            .setLeftButtonText(
                getString(R.string.combo_acknowledge_button),
                null
            )
    }

    /**
     * Reached when the retries are used up; the result counts as pending, not failed.
     */
    private fun dealPayFailure() {
        if (showDialogTip) {
            showPendingDialog()
        } else {
            val des = getString(R.string.combo_payment_result_not_found_text)
            onPayFailure("pending", des)
        }
    }

    /**
     * Only the "pending" code maps to PENDING and purchasePending; every other code becomes FAILED
     * and purchaseFail. Either way the flow ends with finishAll.
     */
    private fun onPayFailure(errorCode: String, des: String) {
        val error = StoreError(
            curOrder, "privetec_store",
            errorCode, des,
            errorType = if (errorCode == "pending") StoreError.ErrorType.PENDING else StoreError.ErrorType.FAILED
        ).convertInternalError()
        if (errorCode == "pending") {
            Bus.purchasePending(error)
        } else {
            Bus.purchaseFail(error)
        }
        finishAll()
    }

    internal fun onPaySuccess(orderType: String) {
        getString(R.string.combo_payment_successful_toast).showShortToast()
        Bus.purchaseSuccess(PurchaseSuccessMessage(orderType))
        finishAll()
    }

    internal fun onQueryPaymentAgain() {
        // The counter is incremented after each retry is scheduled, so it goes 0 to 1 to 2 and the
        // third pending answer gives up. With a max of 1, that allows up to three queries in
        // total.
        if (queryOrderCount > queryMaxCount) {
            queryOrderCount = 0
            PrivetecStoreLoadingDialogUtil.dismiss()
            dealPayFailure()
        } else {
            // Poll the payment result again after a short delay
            pollScope.launch {
                // The loading dialog stays up during this wait, because queryPayment(false)
                // neither shows nor dismisses it.
                delay(1000)
                queryPayment(false)
                queryOrderCount++
            }
        }
    }

    internal fun onQueryPaymentFailure(errorCode: String, des: String) {
        if (showDialogTip) {
            showFailDialog()
        } else {
            onPayFailure(errorCode, des)
        }
    }

    private fun queryPayment(showLoading: Boolean = true) {
        LogUtils.debug({ TAG }, {
            "queryPayment:showLoading = $showLoading"
        })
        if (showLoading) {
            PrivetecStoreLoadingDialogUtil.show()
        }
        PrivetecStoreManager.queryPayment(
            "weixin_h5",
            {
                // The result callbacks are moved onto the main thread through MainScope before
                // they touch the UI.
                MainScope().launch {
                    PrivetecStoreLoadingDialogUtil.dismiss()
                    onPaySuccess(it)
                }
            },
            { code, des ->
                MainScope().launch {
                    // A pending answer is retried instead of being reported, and the loading
                    // dialog is left open while the retry waits.
                    if (code == "pending") {
                        onQueryPaymentAgain()
                    } else {
                        PrivetecStoreLoadingDialogUtil.dismiss()
                        onQueryPaymentFailure(code, des)
                    }
                }
            }
        )
    }

    // Called from the payment page through the JavaScript bridge
    @JavascriptInterface
    fun onPayFinish() {
        // Bridge calls arrive on a WebView thread rather than the main thread. Setting this flag
        // first makes a later failure show a dialog instead of closing the page.
        showDialogTip = true
        queryPayment()
    }

    @SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface")
    private fun setupWebView(webView: WebView, url: String, headers: Map<String, String>) {
        webView.setBackground(ColorDrawable(Color.WHITE))
        webView.apply {
            settings.apply {
                defaultTextEncodingName = "UTF-8"
                cacheMode = WebSettings.LOAD_NO_CACHE
                javaScriptEnabled = true
                domStorageEnabled = true
                useWideViewPort = true
                layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
                javaScriptCanOpenWindowsAutomatically = true
                loadWithOverviewMode = true
                setSupportZoom(true)
                // This second assignment overrides the NARROW_COLUMNS value set above.
                layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
            }
            // Exposes onPayFinish to page scripts under this bridge name.
            addJavascriptInterface(this@WeixinH5PayActivity, "kingSoftInterface")
            loadUrl(url, headers)
        }
    }

    private fun setupWebViewClient(
        webView: WebView,
        loadTip: TextView,
        headers: Map<String, String>
    ) {
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest
            ): Boolean {
                val url = request.url.toString()
                val uri = Uri.parse(url)
                // Hand "weixin" scheme links over to the WeChat app
                if ("weixin" == uri.scheme) {
                    val it = Intent(Intent.ACTION_VIEW, uri)
                    this@WeixinH5PayActivity.startSafeActivity(it)
                } else {
                    // The WebView starts out invisible, and the first navigation it intercepts is
                    // what reveals it and hides the loading tip.
                    loadTip.visibility = View.GONE
                    webView.visibility = View.VISIBLE
                    // Reloading here keeps the Referer header on every in-page navigation.
                    view.loadUrl(url, headers)
                }
                // Returning true in both branches stops the WebView from handling the URL itself.
                return true
            }
        }
    }

    private fun showFailDialog() {
        // The dialog is built once and reused, and it is not shown again while it is already open.
        if (failDialog?.isShowing == true) {
            return
        }
        if (failDialog == null) {
            failDialog = buildAlertDialog(this, getString(R.string.combo_network_error))
        }
        failDialog?.safelyShow()
    }

    private fun showPendingDialog() {
        if (pendingDialog?.isShowing == true) {
            return
        }
        if (pendingDialog == null) {
            val des = getString(R.string.combo_payment_result_not_found_text)
            pendingDialog = buildAlertDialog(this, des)
        }
        pendingDialog?.safelyShow()
    }

    /**
     * Initialises the loading dialog helper, reads the URL, referer and optional height from the
     * Intent, and then wires up the WebView.
     */
    override fun initView() {
        PrivetecStoreLoadingDialogUtil.init(this)
        queryOrderCount = 0
        val url = intent.getStringExtra("h5Url") ?: ""
        val referer = intent.getStringExtra("referer") ?: ""
        val height = intent.getIntExtra("height", 0)
        // A height of 0, which is also the default when the extra is missing, keeps the layout
        // height.
        if (height != 0) {
            val layoutParams = rlRoot.layoutParams
            layoutParams.height = height
            rlRoot.layoutParams = layoutParams
        }
        val web = binding.web
        val loadTip = binding.loadTip
        val ivClose: ImageView = binding.ivClose
        // Closing clears showDialogTip before querying, so any failure is reported and the
        // activity finishes instead of showing a dialog.
        ivClose.action = {
            showDialogTip = false
            queryPayment()
        }
        loadTip.visibility = View.VISIBLE
        web.visibility = View.INVISIBLE
        val extraHeaders = mapOf(
            "Referer" to referer
        )
        setupWebView(web, url, extraHeaders)
        setupWebViewClient(web, loadTip, extraHeaders)
    }

    override fun onDestroy() {
        // Cancels any delayed retry still waiting, so queryPayment is not called after the
        // activity is destroyed.
        pollScope.cancel()
        super.onDestroy()
    }
}
