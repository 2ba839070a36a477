/*
 * Forwards the stored key and value to the container web view's callJavaScript.
 */
package com.dralanix.uniwebview.internal.obfuscated

internal class WebViewCallAction(private val key: String, private val value: String): (WebViewContainer) -> Unit {
    override fun invoke(container: WebViewContainer) {
        container.webView.callJavaScript(key, value)
    }
}
