/*
 * Passes JavaScript-interface callbacks back into a WebView: each message goes to
 * window.handleComboCallback, and close hands control to the owner's lambda.
 */
package com.privetec.sdk.combo.utils

import android.webkit.WebView
import com.privetec.sdk.combo.view.web.JSInterfaceCallBack
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

internal class JSCallback(
    private val webView: WebView,
    private val closeAction: () -> Unit
) : JSInterfaceCallBack {

    private val tag = "JSCallback#"
    /**
     * The script text is built right away, but its evaluation is posted through a new coroutine on
     * the main dispatcher for each call.
     */
    override fun callBack(message: String) {
        LogUtils.info(tag, "jsCallBack message = $message")
        // 将 message 转为转义后的 JS 字符串字面量，避免内容破坏脚本
        val jsCallback = "window.handleComboCallback(${JSONObject.quote(message)})"
        
        // 在主线程执行
        CoroutineScope(Dispatchers.Main).launch {
            webView.evaluateJavascript(jsCallback, null)
        }
    }
    
    override fun close() {
        LogUtils.info(tag, "JSCallback close")
        closeAction()
    }
}
