/*
 * Snapshots the container web view's back/forward history and returns map()'s result.
 */
package com.dralanix.uniwebview.internal.obfuscated

internal object BackForwardListProvider: (WebViewContainer) -> Any {
    override fun invoke(container: WebViewContainer) = container.webView.copyBackForwardList().map()
}
