/*
 * Applies the toolbar's max height, truncating the float toward zero first.
 */
package com.dralanix.uniwebview.internal.obfuscated

internal class MaxHeightSetter(private val height: Float): (WebViewContainer) -> Unit {
    override fun invoke(container: WebViewContainer) {
        container.toolbar.setMaxHeight(height.toInt())
    }
}
