/*
 * Hosts a WebView that loads the URL passed in the launching intent. It shows an optional bar with
 * close, refresh, back and forward controls, and an error page when the main frame fails to load.
 * initView sets the theme, wires the WebView clients, settings and a JavaScript bridge named
 * "combo", loads the URL, and then applies the navigation-bar, transparency and orientation
 * extras. Full-screen video views are placed in a dedicated container. File picking is split
 * across two methods: onShowFileChooser stores a pending callback in filePathCallback, and
 * onActivityResult answers and clears it. Page messages come back through JSCallback, which posts
 * its work to the main thread.
 */
package com.privetec.sdk.combo.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.webkit.CookieManager
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout

import com.privetec.sdk.R
import com.privetec.sdk.SDK_VERSION
import com.privetec.sdk.combo.manager.ErrorTrackingManager
import com.privetec.sdk.combo.manager.LifeCycleManager
import com.privetec.sdk.combo.utils.LogUtils
import com.privetec.sdk.combo.utils.printStackTrace
import com.privetec.sdk.combo.utils.getVersionedModuleNames
import com.privetec.sdk.combo.view.web.JSInterface
import com.privetec.sdk.combo.view.web.JSInterfaceCallBack
import com.privetec.sdk.core.utils.extendIntoNotchArea
import com.privetec.sdk.core.utils.getSafeBooleanExtra
import com.privetec.sdk.core.utils.getSafeStringExtra
import com.privetec.sdk.core.utils.startSafeActivityForResult
import com.privetec.sdk.databinding.ComboActivityWebContentBinding

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.json.JSONObject

/**
 * The binding type parameter supplies every view read through binding below.
 */
internal class WebContentActivity : ComboBaseActivity<ComboActivityWebContentBinding>() {

    /**
     * Log tag shared by every LogUtils call here, including those made from the WebView clients
     * and JSCallback.
     */
    internal val tag = "WebContentActivity"

    companion object {
        /**
         * url 需要加载的url
         */
        const val URL = "url"

        /**
         * isTransparent 是否是透明页面，透明页面下，需要将WebView设置为透明 Color.TRANSPARENT，非透明页面设置为Color.WHITE
         */
        const val IS_TRANSPARENT = "is_transparent"

        /**
         * 是否显示导航栏，默认为显示
         */
        const val SHOW_NAVIGATION_BAR = "show_navigation_bar"

        /**
         * initView reads this extra with the PORTRAIT and LANDSCAPE values below. Any other value,
         * including a missing one, falls back to SCREEN_ORIENTATION_BEHIND, and the extra is
         * ignored entirely on API 26.
         */
        const val ORIENTATION = "orientation"

        // 用于文件选择的请求码
        const val FILE_CHOOSER_RESULT_CODE = 1001

        const val PORTRAIT = "portrait"

        const val LANDSCAPE = "landscape"
    }

    /**
     * The single pending file-chooser callback. Only one can be outstanding: a new request answers
     * the old one with null before replacing it, and onActivityResult delivers the result and then
     * clears it.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null

    // 延迟获取视图引用
    private val ivClose: ImageView by lazy { binding.ivClose }
    private val progressBar: ProgressBar by lazy { binding.progressBar }
    private val webView: WebView by lazy { binding.webView }
    private val ivRefresh: ImageView by lazy { binding.ivRefresh }
    private val ivGoBack: ImageView by lazy { binding.ivBack }
    private val ivGoForward: ImageView by lazy { binding.ivGoto }
    private val rlNavigationBar: RelativeLayout by lazy { binding.rlNavigationBar }
    /**
     * errorLayout and webView visibility are switched as a pair. A main-frame error shows
     * errorLayout, while onPageStarted and the retry button show the WebView again.
     */
    private val errorLayout: LinearLayout by lazy { binding.viewErrorPage.root }
    private val retryButton: View by lazy { binding.viewErrorPage.btnRetry }
    /**
     * Holds the single custom view from onShowCustomView until onHideCustomView removes it.
     */
    private val fullscreenContainer: FrameLayout by lazy { binding.fullscreenContainer }

    /**
     * On API 30 and above, hides the status and navigation bars through the insets controller and
     * lets a swipe reveal them briefly. If insetsController is null, nothing happens. Older
     * versions use the deprecated visibility flags.
     */
    private fun enterFullscreen(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.window.insetsController?.apply {
                hide(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
                systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        } else {
            @Suppress("DEPRECATION")
            activity.window.decorView.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    )
        }
    }

    /**
     * Reverses enterFullscreen. On older versions it resets systemUiVisibility to
     * SYSTEM_UI_FLAG_VISIBLE, which clears every flag, not just the two set earlier.
     */
    private fun exitFullscreen(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.window.insetsController?.apply {
                show(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
                @Suppress("DEPRECATION")
                systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_BARS_BY_TOUCH
            }
        } else {
            @Suppress("DEPRECATION")
            activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
        }
    }

    /**
     * Does nothing when there is no history. The enabled state of the buttons is refreshed only in
     * onPageFinished.
     */
    private fun goBackPage() {
        if (webView.canGoBack() ) {
            webView.goBack()
        }
    }

    private fun goForwardPage() {
        if (webView.canGoForward()) {
            webView.goForward()
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        webView.webViewClient = object : WebViewClient() {
            // After initView disables both navigation buttons, this is the only place that
            // re-enables them, using the WebView's current history.
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                progressBar.visibility = View.GONE
                updateState(ivGoBack, webView.canGoBack())
                updateState(ivGoForward, webView.canGoForward())
            }

            // Every new load hides the error page, so a reload after a failure restores the
            // WebView.
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                progressBar.visibility = View.VISIBLE
                webView.visibility = View.VISIBLE
                errorLayout.visibility = View.GONE
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                e: WebResourceError?
            ) {
                super.onReceivedError(view, request, e)
                LogUtils.debug(
                    tag,
                    "isForMainFrame = ${request?.isForMainFrame} \n " +
                        "requestUrl = ${request?.url} \n " +
                        "error = ${e?.errorCode}  ${e?.description} "
                )
                // A null request makes this comparison null == false, which is false, so a null
                // request is handled as a main-frame error.
                if (request?.isForMainFrame == false) {
                    // This is a sub-frame or embedded resource error, which may be expected
                    // (e.g. fonts, images). Do NOT block the main screen or show error layout.
                    LogUtils.info(
                        tag,
                        "SubFrame load error (ignorable): URL: ${request?.url?.host}"
                    )
                } else {
                    // Main frame error handling
                    webView.visibility = View.GONE
                    errorLayout.visibility = View.VISIBLE
                    progressBar.visibility = View.GONE
                }
            }

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                e: SslError?
            ) {
                LogUtils.info(
                    tag,
                    "request onReceivedSslError error =$e "
                )
                // On API 26 and above, defers to the default WebViewClient handling, which cancels
                // the load. Below that, the handler is cancelled directly, so the page never
                // proceeds past the error either way.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    super.onReceivedSslError(view, handler, e)
                } else {
                    handler?.cancel()
                }

            }
        }


        webView.webChromeClient = object : WebChromeClient() {
            // Full-screen state lives in this client object, so only one custom view can be shown
            // at a time.
            var customView: View? = null
            var customViewCallback: WebChromeClient.CustomViewCallback? = null

            // Removes the view before notifying the callback and restoring the system bars.
            // customViewCallback is left set and is replaced on the next show.
            override fun onHideCustomView() {
                fullscreenContainer.removeView(customView)
                fullscreenContainer.visibility = View.GONE
                customView = null
                customViewCallback?.onCustomViewHidden()
                exitFullscreen(this@WebContentActivity)
            }

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // newProgress 为当前页面加载的进度，范围是0到100
                progressBar.progress = newProgress
            }

            override fun onShowCustomView(
                view: View?,
                callback: CustomViewCallback?
            ) {
                // A second request while a view is already showing is refused at once by telling
                // its own callback that it is hidden.
                if (customView != null) {
                    callback?.onCustomViewHidden()
                    return
                }

                customView = view
                customViewCallback = callback
                fullscreenContainer.addView(view)
                fullscreenContainer.visibility = View.VISIBLE
                enterFullscreen(this@WebContentActivity)
            }

            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                LogUtils.debug(
                    { tag },
                    { "onShowFileChooser(...) called" }
                )
                // Answering the previous callback with null releases the page that was waiting on
                // it before the new callback takes its place.
                this@WebContentActivity.filePathCallback?.onReceiveValue(null)
                this@WebContentActivity.filePathCallback = null
                this@WebContentActivity.filePathCallback = filePathCallback

                try {
                    // If fileChooserParams is null, let is skipped and the code falls through to
                    // super with the new callback still stored. Returning true tells the WebView
                    // that onActivityResult will deliver the answer.
                    fileChooserParams?.let { params ->
                        val intent = params.createIntent()
                        this@WebContentActivity.startSafeActivityForResult(
                            intent,
                            FILE_CHOOSER_RESULT_CODE
                        )
                        LogUtils.debug({ tag }, { "picking file..." })
                        return true
                    }
                } catch (e: Exception) {
                    LogUtils.error(
                        { tag },
                        { "e = ${e.localizedMessage}" }
                    )
                    printStackTrace { e }
                    ErrorTrackingManager.captureException(e)
                    // After a failed launch the callback is dropped, so onActivityResult will not
                    // answer it, and the default implementation handles the request.
                    this@WebContentActivity.filePathCallback = null
                }
                return super.onShowFileChooser(webView, filePathCallback, fileChooserParams)
            }
        }
        // 获取WebView的设置对象
        val webSettings: WebSettings = webView.settings

        webSettings.javaScriptEnabled = true
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.mediaPlaybackRequiresUserGesture = false
        webSettings.domStorageEnabled = true
        webSettings.allowFileAccess = true
        // 允许 WebView 以自适应的方式布局页面，通常用于确保网页在 WebView 中正确显示
        webSettings.loadWithOverviewMode = true
        webSettings.allowContentAccess = true
        // 是否使用内置的缩放控件
        webSettings.builtInZoomControls = false
        // 设置 WebView 是否支持缩放
        webSettings.setSupportZoom(false)
        webSettings.useWideViewPort = true
        // 设置 WebView 是否支持多窗口
        // 如果为 true，则允许 WebView 创建多个窗口，用于处理多窗口相关的操作
        // 如果为 false，则不支持多窗口操作
        webSettings.setSupportMultipleWindows(false)

        webSettings.databaseEnabled = true
        webSettings.textZoom = 100
        webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        // Appends the SDK tag to the current agent, giving "<default agent>
        // combo-sdk-android/<SDK_VERSION> <module names>". Because the current value is read
        // first, running initWebView twice would append the tag twice.
        webSettings.userAgentString =
            (webSettings.userAgentString + " combo-sdk-android/$SDK_VERSION ${getVersionedModuleNames()}")

        // Cookies, including third-party ones for this WebView, are accepted so that pages loaded
        // here can keep sessions.
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        cookieManager.setAcceptThirdPartyCookies(webView, true)

        // Exposed to page scripts as window.combo. JSInterface receives this activity and a
        // JSCallback through which it sends replies and close requests.
        webView.addJavascriptInterface(JSInterface(this, JSCallback()), "combo")
    }

    /**
     * Reads the extra on every call, so retry reloads the originally requested URL rather than the
     * page that failed. Refresh, by contrast, reloads the current page.
     */
    private fun loadUrl() {
        // 加载要显示的URL
        val url = intent.getSafeStringExtra(URL)
        webView.loadUrl(url)
    }

    private fun refreshPage() {
        webView.reload() // 重新加载当前页面
    }

    override fun initView() {
        // API 26 exactly gets its own theme, and later steps also skip transparency and
        // orientation for that version.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            LogUtils.info(tag, "Used Theme_ComboSDK_Android_O")
            setTheme(R.style.Theme_ComboSDK_Android_O)
        } else {
            setTheme(R.style.Theme_ComboSDK_Translucent)
        }

        progressBar.visibility = View.GONE

        // Both history buttons start disabled and dimmed until the first page finishes loading.
        updateState(ivGoBack, false)
        updateState(ivGoForward, false)

        initWebView()

        window.extendIntoNotchArea()

        ivClose.setOnClickListener {
            finish()
        }

        ivRefresh.setOnClickListener {
            refreshPage()
        }

        ivGoBack.setOnClickListener {
            goBackPage()
        }

        ivGoForward.setOnClickListener {
            goForwardPage()
        }
        // Calls loadUrl before restoring visibility, while onPageStarted also resets the same
        // views once the load begins.
        retryButton.setOnClickListener {
            loadUrl()
            errorLayout.visibility = View.GONE
            webView.visibility = View.VISIBLE
        }
        // The load starts before the navigation bar, background and orientation extras are applied
        // below.
        loadUrl()

        val showNavigationBar = intent.getSafeBooleanExtra(SHOW_NAVIGATION_BAR, true)
        rlNavigationBar.visibility = if (showNavigationBar) View.VISIBLE else View.GONE

        val isTransparent = intent.getSafeBooleanExtra(IS_TRANSPARENT, false)
        // For example, is_transparent=true on API 26 still gives a white background, and any other
        // version with the flag set gets a transparent one.
        if (isTransparent && Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            webView.setBackgroundColor(Color.TRANSPARENT)
        } else {
            webView.setBackgroundColor(Color.WHITE)
        }

        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = when (intent.getSafeStringExtra(ORIENTATION)) {
                PORTRAIT -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                LANDSCAPE -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                else -> ActivityInfo.SCREEN_ORIENTATION_BEHIND
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtils.debug(
            { tag },
            { "onActivityResult(...) called, requestCode = $requestCode , resultCode = $resultCode" }
        )
        // parseResult turns the picker's result into an array of Uris, or null for a cancelled
        // pick. Clearing the callback afterwards ensures each request is answered only once.
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            filePathCallback?.onReceiveValue(
                WebChromeClient.FileChooserParams.parseResult(
                    resultCode,
                    data
                )
            )
            filePathCallback = null
        }

        // Every result, including the file-chooser result, is also passed on to LifeCycleManager.
        LifeCycleManager.onActivityResult(this, requestCode, resultCode, data)
    }

    override fun onResume() {
        super.onResume()
        LifeCycleManager.onResume(this)
    }

    /**
     * Disabled views are shown at half opacity and enabled ones fully opaque.
     */
    fun updateState(view: View, enable: Boolean) {
        view.isEnabled = enable
        view.alpha = if (enable) 1.0f else 0.5f
    }

    /**
     * Receives messages from JSInterface. Both methods post their work to Dispatchers.Main, so
     * callers on any thread can use them.
     */
    inner class JSCallback : JSInterfaceCallBack {
        override fun callBack(message: String) {
            LogUtils.info(
                tag,
                "jsCallBack message = $message"
            )
            // 将消息转义为 JS 字符串字面量，避免破坏脚本
            val jsCallback = "window.handleComboCallback(${JSONObject.quote(message)})"
            // A fresh scope is created for each message and is not tied to the activity's
            // lifecycle. The script's return value is ignored.
            CoroutineScope(Dispatchers.Main).launch {
                webView.evaluateJavascript(jsCallback, null)
            }
        }

        /**
         * Lets the page close this screen by finishing the activity on the main thread.
         */
        override fun close() {
            LogUtils.info(
                tag,
                "JSCallback close"
            )
            CoroutineScope(Dispatchers.Main).launch {
                finish()
            }
        }
    }
}
