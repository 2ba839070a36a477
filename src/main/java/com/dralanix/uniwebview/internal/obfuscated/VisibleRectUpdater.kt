/*
 * Recomputes the container's visible rect from the stored rect, skipping the update while the
 * parent view has zero width or height.
 */
package com.dralanix.uniwebview.internal.obfuscated

import android.graphics.Rect

internal class VisibleRectUpdater(private val rect: Rect): (WebViewContainer) -> Unit {
    override fun invoke(container: WebViewContainer) {
        if (container.parentView.height > 0 && container.parentView.width > 0) {
            container.visibleRect = container.calculateVisibleRect(rect)
        }
    }
}
