/*
 * Redeems a gift code for the logged-in user along one of two paths. With a code in the options,
 * it sends the code straight to ComboClient. Without one, it fetches a ticket, loads the gift page
 * in an off-screen WebView, and hands the loaded URL to GiftCodeActivity. Every outcome is
 * reported through Callback. The singleton shares webView and webViewLoadFailed across calls, and
 * openGiftCodeUrl resets both before each load.
 */
package com.privetec.sdk.combo.manager

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.URLUtil
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import com.privetec.sdk.R
import com.privetec.sdk.api.model.options.RedeemGiftCodeOptions
import com.privetec.sdk.combo.Callback
import com.privetec.sdk.combo.model.RedeemGiftCodeEvent
import com.privetec.sdk.combo.model.error.Errors
import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.combo.model.error.cause.InvalidArgumentsError
import com.privetec.sdk.combo.model.error.cause.NetWorkError
import com.privetec.sdk.combo.networking.ComboClient
import com.privetec.sdk.combo.parmeters.GlobalParameters
import com.privetec.sdk.combo.utils.LoadingDialogUtil
import com.privetec.sdk.combo.utils.LogUtils
import com.privetec.sdk.combo.utils.configureCookies
import com.privetec.sdk.combo.utils.configureSettings
import com.privetec.sdk.combo.utils.setupJavaScriptInterface
import com.privetec.sdk.combo.view.GiftCodeActivity
import com.privetec.sdk.core.bus.Bus
import com.privetec.sdk.core.utils.LanguageLocalization
import com.privetec.sdk.core.utils.NetworkUtils
import com.privetec.sdk.core.utils.ToastUtils
import com.privetec.sdk.core.utils.UIUtils
import com.privetec.sdk.core.utils.getStringById
import com.privetec.sdk.core.utils.startSafeActivity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The lint warning is suppressed because this singleton keeps a WebView that is built from an
 * Activity.
 */
@SuppressLint("StaticFieldLeak")
object GiftCodeManager {
    private const val tag = "GiftCodeManager#"

    private var gameId: String? = null


    /**
     * Only this object assigns it, and openGiftCodeUrl gives it a new WebView on every ticket
     * flow.
     */
    var webView: WebView? = null
        private set
    /**
     * onReceivedError sets this for main-frame errors only, and openGiftCodeUrl clears it before
     * each load. onPageFinished reads it so it won't open GiftCodeActivity after a failure that
     * was already reported.
     */
    private var webViewLoadFailed = false

    /**
     * 初始化 GiftCodeManager
     */
    fun setup(activity: Activity, gameId: String) {
        this@GiftCodeManager.gameId = gameId
    }

    /**
     * 领取礼包码
     *
     *
     * @param activity     当前 Activity
     * @param options      礼包码参数
     */
    @SuppressLint("StaticFieldLeak")
    fun redeemGiftCode(
        activity: Activity, options: RedeemGiftCodeOptions
    ) {
        LogUtils.info(tag, "redeemGiftCode options = $options")

        // A quick second tap returns silently, with no success or failure callback.
        if (UIUtils.isQuickDoubleClick()) {
            LogUtils.info(tag, "redeemGiftCode: Quick double click detected.")
            return
        }

        // The network check runs before the token check, so an offline user who is logged out gets
        // the network error, shown as both a toast and a fail callback.
        if (!NetworkUtils.isConnected(activity)) {
            val internalError = Errors.create(NetWorkError())
            ToastUtils.show(internalError.errorMsg)
            Callback.onRedeemGiftCodeFail(internalError)
            return
        }

        val currentUser = IdPManager.user
        val token = currentUser?.identityToken

        // A missing user and an empty token both fail with the same login-required message.
        if (token.isNullOrEmpty()) {
            val internalError = InternalError(
                getStringById(stringId = R.string.combo_login_required_error)
            )
            Callback.onRedeemGiftCodeFail(internalError)
            return
        }
        val giftCode = options.giftCode

        // A null or empty code picks the web ticket flow. A code such as "ABC" is redeemed
        // directly.
        if (giftCode.isNullOrEmpty()) {
            createGiftCodeTicket(activity, options, token)
        } else {
            redeemGiftCode(token, giftCode, options.serverId, options.roleId, options.roleName)
        }
    }


    private fun createGiftCodeTicket(activity: Activity, options: RedeemGiftCodeOptions, token: String) {
        // The URL is checked before the ticket request, so a bad game_gift_code_url fails without
        // any network call. URLUtil.isNetworkUrl accepts only http and https URLs.
        if (!URLUtil.isNetworkUrl(getGiftCodeUrl())) {
            val invalidArgumentsError = InvalidArgumentsError(
                "game_gift_code_url", getGiftCodeUrl(), InvalidArgumentsError.ErrorType.INVALID_GIFT_CODE_URL
            )
            val internalError = InternalError(invalidArgumentsError)
            Callback.onRedeemGiftCodeFail(internalError)
            return

        }

        // Each call makes its own main-thread scope. Only InternalError is caught, so other
        // exceptions from the ticket request are not turned into a fail callback.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val ticket = ComboClient.createGiftCodeTicket(
                    token, options.serverId, options.roleId, options.roleName
                )
                openGiftCodeUrl(activity, ticket, options)
            } catch (e: InternalError) {
                LogUtils.error(tag, "redeemGiftCode fail = $e")
                Callback.onRedeemGiftCodeFail(e)
            }
        }
    }

    /**
     * Uri.Builder encodes the values and appends ticket and then lang after any query the
     * configured URL already has.
     */
    private fun buildUrl(ticket: String, options: RedeemGiftCodeOptions): String {
        return Uri.parse(getGiftCodeUrl())
            .buildUpon()
            .appendQueryParameter("ticket", ticket)
            .appendQueryParameter("lang", LanguageLocalization.languageCode)
            .build()
            .toString()
    }

    private fun initWebView(activity: Activity) {
        webView = WebView(activity).also { webView ->
            webView.configureSettings()
            webView.configureCookies()
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
            WebView.setWebContentsDebuggingEnabled(false)
        }
        // When the page's close action fires, it posts the Closed event and reports success, so
        // closing the page counts as a finished redemption.
        webView?.setupJavaScriptInterface(activity) {
            LogUtils.info(tag, "closeAction")
            Bus.post(RedeemGiftCodeEvent.Closed)
            Callback.onRedeemGiftCode()
        }
    }

    /**
     * 打开礼品码页面通过ticket
     * @param activity Activity
     * @param ticket String
     * @param options RedeemGiftCodeOptions
     */
    private fun openGiftCodeUrl(activity: Activity, ticket: String, options: RedeemGiftCodeOptions) {

        // The dialog is dismissed in onPageFinished. If the page never finishes loading, nothing
        // here dismisses it.
        LoadingDialogUtil.show(500)
        val buildUrl = buildUrl(ticket, options)
        LogUtils.info(tag, "loadPage options = $options \n  buildUrl = $buildUrl ")

        initWebView(activity)

        // The flag is cleared before the new client is set, so an error from an earlier load can't
        // block this one.
        webViewLoadFailed = false

        webView?.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                LogUtils.info(tag, "onPageFinished  $url")
                LoadingDialogUtil.dismiss()

                // The WebView still calls onPageFinished after a main-frame error. Returning here
                // stops the activity from opening for a page that already reported failure.
                if (webViewLoadFailed == true) {
                    LogUtils.info(tag, "webViewLoadFailed")
                    return
                }
                val intent = Intent(
                    activity, GiftCodeActivity::class.java
                ).apply {
                    // This is the URL that finished loading, which can differ from buildUrl after
                    // redirects. Both ratios fall back to 100 when the options leave them null.
                    putExtra("url", url)
                    putExtra("widthRatio", options.width ?: 100)
                    putExtra("heightRatio", options.height ?: 100)
                }

                activity.startSafeActivity(intent)

                // A blank client replaces this one, so later page loads in this WebView don't
                // launch the activity again.
                webView?.webViewClient = object : WebViewClient() {}
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)

                LogUtils.debug(tag, "isForMainFrame = ${request?.isForMainFrame} \n requestUrl = ${request?.url} \n error = ${error?.errorCode}  ${error?.description} ")
                // 检查是否是子资源（非主框架）的错误
                if (request?.isForMainFrame == false) {
                    LogUtils.info(tag, "SubFrame load error (ignorable): URL: ${request.url?.host}")
                    return // 不将子资源错误视为致命错误
                }


                // When the error is null, -1 is used, and it is only logged.
                val errorCode = error?.errorCode ?: -1
                LogUtils.error(tag, "onReceivedError = code $errorCode description ${error?.description}")
                // The failure carries buildUrl, not the URL of the request that failed.
                val internalError = InternalError(
                    NetWorkError(buildUrl)
                )
                Callback.onRedeemGiftCodeFail(internalError)
                // This is set after the callback, and onPageFinished runs later and checks it.
                webViewLoadFailed = true
            }
        }

        // Loading starts only after the client is in place, so the first page's callbacks are
        // caught.
        webView?.loadUrl(buildUrl)
    }


    private fun redeemGiftCode(
        token: String, giftCode: String, serverId: Int, roleId: String, roleName: String?
    ) {
        LogUtils.info(
            tag,
            "redeemGiftCode request giftCode = $giftCode serverId = $serverId roleId = $roleId roleName = $roleName"
        )
        // The success callback runs only if ComboClient.redeemGiftCode returns without throwing.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                ComboClient.redeemGiftCode(
                    token, giftCode, serverId, roleId, roleName
                )
                Callback.onRedeemGiftCode()
            } catch (e: InternalError) {
                LogUtils.error(tag, "redeemGiftCode fail = $e")
                Callback.onRedeemGiftCodeFail(e)
            }
        }
    }

    /**
     * The value is read fresh on every call, so createGiftCodeTicket reads it once for the check
     * and again for the error.
     */
    private fun getGiftCodeUrl(): String {
        return GlobalParameters.getStringValue("game_gift_code_url")
    }
}
