/*
 * Shows a captcha page in one shared WebView inside a dialog and passes its outcome to a
 * caller-supplied callback. initWebView must run before loadCaptcha because the WebView is
 * lateinit. loadCaptcha builds the page URL from a configured base plus query parameters, installs
 * a client that opens the dialog when the first page starts, and loads the URL. The page answers
 * through JSCallback, whose handlers switch to the main thread, notify the stored callback and
 * call dismiss. dismiss tears down the dialog and WebView and at once builds a fresh WebView for
 * the next load.
 */
package com.privetec.sdk.seayooaccount.support

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.view.ViewGroup
import android.webkit.URLUtil
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.privetec.sdk.combo.parmeters.GlobalParameters
import com.privetec.sdk.combo.utils.LogUtils
import com.privetec.sdk.combo.utils.configureCookies
import com.privetec.sdk.combo.utils.configureSettings
import com.privetec.sdk.combo.view.web.JSInterface
import com.privetec.sdk.combo.view.web.JSInterfaceCallBack
import com.privetec.sdk.core.utils.LanguageLocalization
import com.privetec.sdk.core.utils.ToastUtils
import com.privetec.sdk.core.utils.getStringById
import com.privetec.sdk.core.utils.postDelayed
import com.privetec.sdk.core.utils.safelyShow
import com.privetec.sdk.seayooaccount.R
import com.privetec.sdk.seayooaccount.widget.CaptchaWebDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

@SuppressLint("StaticFieldLeak")
object CaptchaManager {

  /**
   * 验证码 Web 页面
   */
  private var captchaWebDialog: CaptchaWebDialog? = null
  /**
   * WebView 实例
   */
  private lateinit var webView: WebView
  /**
   * 验证码回调
   */
  private var callback: CaptchaCallback? = null
  private const val TAG = "CaptchaManager"
  /**
   * Guards preloadCaptchaUrl so the base URL is fetched once until setup clears it.
   */
  private var isPreloadCaptchaUrl = false

  /**
   * Uri.Builder percent-encodes each value, so a config holding & or = stays inside its own
   * parameter; lang comes from the current localization.
   */
  private fun getCaptchaUrl(
    captchaId: String,
    captchaProvider: String,
    captchaConfig: String
  ): String {
    val baseUrl = GlobalParameters.getStringValue("privetec_account_captcha_url")
    val lang = LanguageLocalization.languageCode
    return Uri.parse(baseUrl)
      .buildUpon()
      .appendQueryParameter("captcha_id", captchaId)
      .appendQueryParameter("captcha_provider", captchaProvider)
      .appendQueryParameter("captcha_config", captchaConfig)
      .appendQueryParameter("lang", lang)
      .build()
      .toString()
  }

  /**
   * 加载验证码
   * @param context 上下文
   * @param captchaId 验证码 ID
   * @param captchaProvider 验证码提供方
   * @param callback 验证码回调
   */
  fun loadCaptcha(
    context: Context,
    captchaId: String,
    captchaProvider: String,
    captchaConfig: String,
    callback: CaptchaCallback
  ) {
    val url = getCaptchaUrl(captchaId, captchaProvider, captchaConfig)
    LogUtils.info(TAG, "Loading URL: $url")

    // Kept in the object field so JSCallback, which has no link to this call, can reach it later;
    // a second loadCaptcha replaces it.
    this.callback = callback

    webView.webViewClient = object : WebViewClient() {

      override fun onPageStarted(
        view: WebView?,
        url: String?,
        favicon: Bitmap?
      ) {
        super.onPageStarted(view, url, favicon)
        LogUtils.info(TAG, "onPageStarted url = $url")
        // A dialog wrapping the shared WebView is created and shown when the first page starts,
        // before its content has finished loading.
        if (captchaWebDialog == null) {
          captchaWebDialog = CaptchaWebDialog(context)
            .addWebView(webView)
          captchaWebDialog?.safelyShow()
        }
      }

      override fun onPageFinished(
        view: WebView?,
        url: String?
      ) {
        super.onPageFinished(view, url)
        LogUtils.info(TAG, "onPageFinished url = $url")
        // Runs on every page finish, including later navigations, after a 100 ms delay on the main
        // thread, and uses the parameter rather than the field.
        CoroutineScope(Dispatchers.Main)
          .postDelayed(100L) {
            callback.onCaptchaWebDialogShow()
          }
      }

      override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
      ) {
        super.onReceivedError(view, request, error)
        LogUtils.error(TAG, "onReceivedError url = ${request?.url}, error = $error")
        // Only errors whose URL contains the configured base end the flow; failing resources from
        // other hosts are just logged.
        if (request?.url.toString()
            .contains(GlobalParameters.getStringValue("privetec_account_captcha_url"))
        ) {
          ToastUtils.show(getStringById(R.string.combo_network_error))
          callback.onCaptchaWebDialogClose()
          dismiss(context)
        }
      }
    }

    webView.loadUrl(url)
  }

  @SuppressLint("SetJavaScriptEnabled")
  fun initWebView(context: Context) {
    // Overwrites the field without destroying the old instance; dismiss destroys it before calling
    // here.
    webView = WebView(context)
    webView.configureSettings()
    webView.configureCookies()
    webView.isVerticalScrollBarEnabled = false
    webView.isHorizontalScrollBarEnabled = false
    // Exposes JSInterface to page scripts under the name combo, routing its calls to a JSCallback
    // bound to this context.
    webView.addJavascriptInterface(
      JSInterface(context, JSCallback(context)),
      "combo"
    )
  }

  fun dismiss(context: Context) {
    captchaWebDialog?.dismiss()
    captchaWebDialog = null
    // The isInitialized check lets dismiss run even if initWebView was never called.
    if (::webView.isInitialized) {
      (webView.parent as? ViewGroup)?.removeView(webView)
      webView.destroy()
    }
    // Rebuilding right away keeps webView ready for the next loadCaptcha without another
    // initWebView call.
    initWebView(context)
  }

  @SuppressLint("SetJavaScriptEnabled")
  fun preloadCaptchaUrl(context: Context) {
    if (isPreloadCaptchaUrl) {
      return
    }
    // This local WebView is separate from the shared one. It is destroyed when its page finishes,
    // or at once if the configured URL is not http or https.
    val webView = WebView(context)
    webView.configureSettings()
    webView.configureCookies()
    val captchaUrl =
      GlobalParameters.getStringValue("privetec_account_captcha_url")
    if (URLUtil.isNetworkUrl(captchaUrl)) {
      webView.webViewClient = object : WebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
          super.onPageFinished(view, url)
          view?.destroy()
        }
      }
      webView.loadUrl(captchaUrl)
      LogUtils.info(TAG, "WebView Preload CaptchaUrl")
      // Set only for a network URL, so a bad configuration lets a later call try again.
      isPreloadCaptchaUrl = true
    } else {
      webView.destroy()
    }
  }

  fun setup(context: Context) {
    // The context is unused; clearing the flag lets the next preloadCaptchaUrl load again.
    isPreloadCaptchaUrl = false
  }

  /**
   * JS 回调
   */
  class JSCallback(val context: Context): JSInterfaceCallBack {
    /**
     * 验证码结果
     */
    override fun captchaResult(captchaId: String, captchaResult: String) {
      LogUtils.info(TAG, "captchaResult captchaId = $captchaId captchaResult = $captchaResult")
      // JavaScript interface methods run off the main thread, so UI work is posted to Main; the
      // result is delivered before dismiss tears down the WebView.
      CoroutineScope(Dispatchers.Main).launch {
        callback?.onCaptchaResult(captchaId, captchaResult)
        dismiss(context)
      }

    }

    /**
     * 关闭
     */
    override fun close() {
      LogUtils.info(TAG, "JSCallback close")
      CoroutineScope(Dispatchers.Main).launch {
        // Here dismiss runs before the close callback, the reverse of the order in captchaResult.
        dismiss(context)
        callback?.onCaptchaWebDialogClose()
      }
    }

    /**
     * 回调
     */
    override fun callBack(message: String) {
      LogUtils.info(TAG, "jsCallBack message = $message")
      // Pass the message as a properly escaped JS string literal
      val script = "window.handleComboCallback(${JSONObject.quote(message)})"
      CoroutineScope(Dispatchers.Main).launch {
        // Reads the field when the coroutine runs, so it targets whichever WebView is current
        // then.
        webView.evaluateJavascript(script, null)
      }
    }
  }

  /**
   * 验证码回调
   */
  interface CaptchaCallback {


    /**
     * Fired 100 ms after each page in the captcha WebView finishes loading.
     */
    fun onCaptchaWebDialogShow()

    /**
     * Fired when the page asks to close, or on a load error for the captcha URL.
     */
    fun onCaptchaWebDialogClose()

    fun onCaptchaResult(captchaId: String, captchaResult: String)
  }
}
