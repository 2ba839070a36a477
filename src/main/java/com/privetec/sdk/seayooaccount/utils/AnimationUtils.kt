/*
 * Runs one-shot slide animations on a view's translationX or translationY property, over a
 * distance of the view's own width or height. Each animation decelerates and lasts 800 ms unless a
 * duration is given.
 */
package com.privetec.sdk.seayooaccount.utils

import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator

object AnimationUtils {
    // 默认动画时长
    private const val DEFAULT_ANIMATION_DURATION = 800L

    /**
     * Changes and returns the same animator so the caller can chain start(); each call creates a
     * new DecelerateInterpolator.
     */
    private fun setupAnimator(animator: ObjectAnimator, duration: Long): ObjectAnimator {
        return animator.apply {
            this.duration = duration
            interpolator = DecelerateInterpolator()
        }
    }

    fun translationXFadeIn(view: View, duration: Long = DEFAULT_ANIMATION_DURATION) {
        // Starts one full width to the right (for example, 300 px for a 300 px wide view) and
        // moves to its laid-out position; before layout the width is 0, so nothing moves.
        val animator = ObjectAnimator.ofFloat(view, "translationX", view.width.toFloat(), 0f)
        setupAnimator(animator, duration).start()
    }

    fun translationXFadeOut(view: View, duration: Long = DEFAULT_ANIMATION_DURATION) {
        // Mirror of translationXFadeIn: moves from the laid-out position to one full width to the
        // right.
        val animator = ObjectAnimator.ofFloat( view, "translationX", 0F, view.width.toFloat())
        setupAnimator(animator, duration).start()
    }

    fun translationYFadeIn(view: View, duration: Long = DEFAULT_ANIMATION_DURATION) {
        // Starts one full height below the laid-out position and moves up to it.
        val animator = ObjectAnimator.ofFloat(view, "translationY",
            view.height.toFloat(), 0F)
        setupAnimator(animator, duration).start()
    }

    fun translationYFadeOut(view: View, duration: Long = DEFAULT_ANIMATION_DURATION) {
        val animator = ObjectAnimator.ofFloat(view, "translationY",
            0F, view.height.toFloat())
        setupAnimator(animator, duration).start()
    }
}
