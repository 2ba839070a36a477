/*
 * Runs the in-game complaint flow: it checks connectivity, the configured complaint URL, quick
 * double clicks and login, then requests a complaint ticket on the main dispatcher and builds a
 * page URL from the ticket and the target fields. A shared WebView is rebuilt for each load and
 * loads the page before anything is shown; once the main frame finishes without an error,
 * ComplainActivity is started with the final URL and size ratios. Failures go to
 * Callback.onComplainFail, usually with a toast, and the page's close action posts
 * ComplainEvent.Closed and then calls Callback.onComplain. setup must run before complain, because
 * gameId is lateinit and is read when the URL is built.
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
import com.privetec.sdk.api.model.options.ComplainOptions
import com.privetec.sdk.combo.Callback
import com.privetec.sdk.combo.model.ComplainEvent
import com.privetec.sdk.combo.model.error.Errors
import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.combo.model.error.cause.NetWorkError
import com.privetec.sdk.combo.networking.ComboClient
import com.privetec.sdk.combo.parmeters.GlobalParameters
import com.privetec.sdk.combo.utils.LoadingDialogUtil
import com.privetec.sdk.combo.utils.LogUtils
import com.privetec.sdk.combo.utils.configureCookies
import com.privetec.sdk.combo.utils.configureSettings
import com.privetec.sdk.combo.utils.setupJavaScriptInterface
import com.privetec.sdk.combo.view.ComplainActivity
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
 * The WebView kept in this object is built from an Activity and outlives any single call, so the
 * static-field lint warning is suppressed.
 */
@SuppressLint("StaticFieldLeak")
object ComplainManager {
    private val tag = "ComplainManager#"

    /**
     * Replaced by each loadComplainPage call, so it always refers to the most recently created
     * complaint WebView; it can only be assigned inside this object.
     */
    var webView: WebView? = null
        private set

    /**
     * Set only by setup, and read while building the URL; using it before setup throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var gameId: String

    private fun buildComplainUrl(
        ticket: String,
        complainOptions: ComplainOptions
    ): String {
        // Uri.Builder encodes every value. category is appended only when it is non-null and has
        // at least one character, so an empty category adds no parameter.
        return Uri.parse(getComplainUrl()).buildUpon()
            .appendQueryParameter("game_id", gameId)
            .appendQueryParameter("ticket", ticket)
            .appendQueryParameter("target_type", complainOptions.targetType)
            .appendQueryParameter("target_id", complainOptions.targetId)
            .appendQueryParameter("target_name", complainOptions.targetName)
            .appendQueryParameter("lang", LanguageLocalization.languageCode)
            .apply {
                complainOptions.category?.let {
                    if (it.isNotEmpty()) {
                        appendQueryParameter("category", complainOptions.category)
                    }
                }
            }.build().toString()
    }

    private fun getComplainUrl(): String {
        // Read fresh on every call, so complain validates and loads whatever value
        // GlobalParameters holds at that moment.
        return GlobalParameters.getStringValue("game_complain_url")
    }

    /**
     * Must run before complain, since buildComplainUrl reads gameId.
     */
    fun setup(activity: Activity, gameId: String) {
        this.gameId = gameId
    }

    /**
     * Object-level flag shared with the WebViewClient callbacks; set on a main-frame error so
     * onPageFinished does not open the failed page.
     */
    private var webViewLoadFailed = false

    /**
     * Creates a new WebView on every load, dropping any earlier one. The page's close action posts
     * ComplainEvent.Closed before notifying Callback.onComplain.
     */
    private fun initWebView(activity: Activity) {
        webView = WebView(activity)
        webView!!.configureSettings()
        webView?.configureCookies()
        webView?.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        WebView.setWebContentsDebuggingEnabled(false)
        webView?.setupJavaScriptInterface(activity, closeAction = {
            LogUtils.info(tag, "closeAction")
            Bus.post(ComplainEvent.Closed)
            Callback.onComplain()
        })
    }

    internal fun loadComplainPage(
        activity: Activity,
        ticket: String,
        options: ComplainOptions
    ) {
        // The loading dialog stays up while the page preloads off-screen and is dismissed in
        // onPageFinished.
        LoadingDialogUtil.show(500)
        val complainWebUrl = buildComplainUrl(ticket, options)
        LogUtils.info(
            tag,
            "loadComplainPage options = $options " +
                "\n  buildComplainUrl = $complainWebUrl "
        )
        initWebView(activity)
        // Reset before each load, because the flag outlives any one WebView and a stale true would
        // stop a later successful page from being shown.
        webViewLoadFailed = false
        webView?.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                LogUtils.info(tag, "onPageFinished  $url")
                LoadingDialogUtil.dismiss()
                // onPageFinished can still be reached after a main-frame error; this check keeps
                // ComplainActivity from opening in that case.
                if (webViewLoadFailed) {
                    LogUtils.info(tag, "webViewLoadFailed")
                    return
                }
                val intent = Intent(activity, ComplainActivity::class.java)
                intent.putExtra("url", url)
                // A null width or height falls back to 100 for its ratio.
                intent.putExtra("widthRatio", options.width ?: 100)
                intent.putExtra("heightRatio", options.height ?: 100)
                activity.startSafeActivity(intent)

                // Swaps in a plain client once the activity is launched, so later navigations
                // inside the page neither reopen ComplainActivity nor report failures.
                webView?.webViewClient = object : WebViewClient() {}
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)

                LogUtils.debug(
                    tag,
                    "isForMainFrame = ${request?.isForMainFrame} " +
                        "\n requestUrl = ${request?.url} " +
                        "\n error = ${error?.errorCode}  ${error?.description} "
                )

                // Sub-frame errors are only logged. A null request also takes the else branch,
                // because the comparison is then null == false, which is false.
                if (request?.isForMainFrame == false) {
                    LogUtils.info(tag, "SubFrame load error (ignorable): URL: ${request.url?.host}")
                } else {
                    // A missing error object is logged with code -1.
                    val errorCode = error?.errorCode ?: -1
                    val description = error?.description
                    LogUtils.error(
                        tag,
                        "onReceivedError = code" +
                            " $errorCode " +
                            "description $description"
                    )
                    // The reported error carries the full complaint URL, and setting the flag
                    // afterwards blocks the page from being shown.
                    ToastUtils.showLong(R.string.combo_complain_open_error)
                    Callback.onComplainFail(InternalError(NetWorkError(complainWebUrl)))
                    webViewLoadFailed = true
                }
            }
        }
        webView?.loadUrl(complainWebUrl)
    }

    fun complain(activity: Activity, options: ComplainOptions) {
        LogUtils.info(tag, "complain options = $options")
        // The checks run in order: connectivity, URL shape, double click, then login. The first
        // one that fails returns before any ticket request is made.
        if (!NetworkUtils.isConnected(activity)) {
            val error = Errors.create(NetWorkError())
            ToastUtils.show(error.errorMsg)
            Callback.onComplainFail(error)
            return
        }
        if (!URLUtil.isNetworkUrl(getComplainUrl())) {
            val message = getStringById(R.string.combo_complain_url_error)
            ToastUtils.showLong(message)
            Callback.onComplainFail(InternalError(message))
            return
        }
        if (UIUtils.isQuickDoubleClick()) {
            LogUtils.info(tag, "complain: Quick double click detected.")
            return
        }
        val identityToken = IdPManager.user?.identityToken
        // A null or empty identity token fails with the login-required message and shows no toast.
        if (identityToken.isNullOrEmpty()) {
            Callback.onComplainFail(InternalError(getStringById(R.string.combo_login_required_error)))
            return
        }
        // Runs on Main so that loadComplainPage creates and uses the WebView on the UI thread.
        // Only InternalError is caught, so other exceptions from createComplainTicket are not
        // turned into onComplainFail.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val ticket = ComboClient.createComplainTicket(
                    identityToken = identityToken,
                    targetType = options.targetType,
                    targetId = options.targetId,
                    targetName = options.targetName,
                    serverId = options.serverId,
                    roleId = options.roleId,
                    roleName = options.roleName,
                    context = options.context
                )
                loadComplainPage(activity, ticket, options)
            } catch (error: InternalError) {
                LogUtils.error(tag, "createComplainTicket fail = $error")
                Callback.onComplainFail(error)
            }
        }
    }
}
