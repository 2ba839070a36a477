/*
 * Animates a LinearLayout's size by writing start plus delta times interpolatedTime into its
 * layoutParams each frame, then requesting layout; a zero delta leaves that dimension untouched.
 */
package com.dralanix.uniwebview.internal.obfuscated

import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.LinearLayout

class LayoutResizeAnimation(
    private val view: LinearLayout,
    private val startWidth: Int,
    endWidth: Int,
    private val startHeight: Int,
    endHeight: Int
) : Animation() {

    private val widthDelta = endWidth - startWidth
    private val heightDelta = endHeight - startHeight

    private val finalWidth = view.width
    private val finalHeight = view.height

    public override fun applyTransformation(interpolatedTime: Float, transformation: Transformation?) {
        // On the last frame with fill disabled, the view returns to the measured size captured at
        // construction, not to the end size.
        if (interpolatedTime == 1f && !isFillEnabled) {
            view.layoutParams.height = finalHeight
            view.layoutParams.width = finalWidth
        } else {
            if (heightDelta != 0) {
                // Start 100, end 300, time 0.5 gives 200.
                view.layoutParams.height = ((heightDelta * interpolatedTime) + startHeight).toInt()
            }
            if (widthDelta != 0) {
                view.layoutParams.width = ((widthDelta * interpolatedTime) + startWidth).toInt()
            }
        }
        view.requestLayout()
    }
}
