/*
 * Moves the toolbar to the first or last child slot of its parent view.
 */
package com.dralanix.uniwebview.internal.obfuscated

internal class ViewReattacher(private val atFront: Boolean): (WebViewContainer) -> Unit {
    override fun invoke(container: WebViewContainer) {
        // Must come before addView, which throws while the child still has a parent.
        container.parentView.removeView(container.toolbar)
        if (atFront) {
            container.parentView.addView(container.toolbar, 0)
        } else {
            container.parentView.addView(container.toolbar)
        }
    }
}
