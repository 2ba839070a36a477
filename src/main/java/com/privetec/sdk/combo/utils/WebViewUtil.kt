/*
 * WebView extension helpers that prepare a web view for SDK pages. configureSettings enables
 * JavaScript, DOM storage, database and file access. It fixes text size, blocks mixed content and
 * tags the user agent with the SDK version and module names. It ends by calling
 * checkSafeBrowsingSupport. The cookie and JavaScript bridge helpers are separate calls, so the
 * caller decides which to apply.
 */
package com.privetec.sdk.combo.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Build
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.webkit.WebViewFeature
import com.privetec.sdk.SDK_VERSION
import com.privetec.sdk.combo.view.web.JSInterface

/**
 * 当前 WebView 不支持安全浏览时将其关闭。
 */
fun WebView.checkSafeBrowsingSupport() {
    // setSafeBrowsingEnabled exists only from API 26, so the version check guards the call. Safe
    // browsing is switched off only when the running WebView reports no support for it.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
        !WebViewFeature.isFeatureSupported(WebViewFeature.SAFE_BROWSING_ENABLE)
    ) {
        this.settings.setSafeBrowsingEnabled(false);
    }
}

/**
 * 允许 WebView 接受 cookie（包括第三方 cookie）。
 */
fun WebView.configureCookies() {
    CookieManager.getInstance().also {
        it.setAcceptCookie(true)
        // Third-party cookies are set per WebView instance, which is why this receiver is passed.
        it.setAcceptThirdPartyCookies(this, true)
    }
}

/**
 * 配置 WebView's settings.
 */
@SuppressLint("SetJavaScriptEnabled")
fun WebView.configureSettings() {
    settings.javaScriptEnabled = true
    settings.javaScriptCanOpenWindowsAutomatically = true
    settings.mediaPlaybackRequiresUserGesture = false
    settings.useWideViewPort = true
    settings.loadWithOverviewMode = true
    settings.setSupportZoom(true)
    settings.builtInZoomControls = true
    settings.displayZoomControls = false

    // Several settings below repeat earlier ones, and the later value wins. Zoom support and
    // built-in zoom controls therefore end up disabled, while wide viewport and overview mode stay
    // enabled.
    settings.domStorageEnabled = true
    settings.allowFileAccess = true
    settings.loadWithOverviewMode = true
    settings.allowContentAccess = true
    settings.builtInZoomControls = false
    settings.setSupportZoom(false)
    settings.useWideViewPort = true
    settings.setSupportMultipleWindows(false)
    settings.databaseEnabled = true
    // A fixed 100 percent text zoom stops the system font scale from resizing page text.
    settings.textZoom = 100
    // HTTPS pages will not load any HTTP subresources.
    settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
    // The tag is appended to the existing agent, so calling this twice appends it twice.
    settings.userAgentString =
        settings.userAgentString + " combo-sdk-android/" + SDK_VERSION + " " + getVersionedModuleNames()
    checkSafeBrowsingSupport()
}

/**
 * 为WebView注册 JS 到 Java 的回调接口。
 *
 * 通过 @JavascriptInterface 注解在宿主与 WebView 网页之间建立 JavaScript 桥梁，接口名为 "combo"。
 */
fun WebView.setupJavaScriptInterface(activity: Activity, closeAction: () -> Unit) {
    // The bridge is exposed to page scripts as the global object named combo.
    addJavascriptInterface(JSInterface(activity, JSCallback(this, closeAction)), "combo")
}
