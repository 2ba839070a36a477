package com.privetec.sdk.combo.utils

import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator

/**
 * 动画工具类，封装常用的平移动画效果。
 *
 * 提供视图沿 X 轴或 Y 轴平移进入和退出的动画。
 */
internal object AnimationUtils {
    /**
     * 800 ms, used whenever a caller passes no duration.
     */
    private const val DEFAULT_ANIMATION_DURATION = 800L

    /**
     * 设置 ObjectAnimator 的持续时间和插值器。
     *
     * @param animator 要配置的动画实例。
     * @param duration 动画时长（毫秒）。
     * @return 配置后的 ObjectAnimator。
     */
    private fun setupAnimator(animator: ObjectAnimator, duration: Long): ObjectAnimator {
        animator.duration = duration
        // Starts fast and slows toward the end, so the slide settles gently into its final
        // position.
        animator.interpolator = DecelerateInterpolator()
        return animator
    }

    /**
     * 从右侧滑入的动画。
     *
     * @param view 要应用动画的视图。
     * @param duration 动画持续时间，默认为 [DEFAULT_ANIMATION_DURATION]。
     */
    fun translationXFadeIn(view: View, duration: Long = DEFAULT_ANIMATION_DURATION) {
        // The start offset is read from view.width when this is called. If the view hasn't been
        // laid out, width is 0 and nothing visibly moves. With width 1080 it slides from 1080 px
        // right to 0.
        val animator = ObjectAnimator.ofFloat(view, "translationX", view.width.toFloat(), 0f)
        setupAnimator(animator, duration).start()
    }

    /**
     * 向右侧滑出的动画。
     *
     * @param view 要应用动画的视图。
     * @param duration 动画持续时间，默认为 [DEFAULT_ANIMATION_DURATION]。
     */
    fun translationXFadeOut(view: View, duration: Long = DEFAULT_ANIMATION_DURATION) {
        // Only translationX changes and alpha is untouched. The view ends one width to the right
        // and stays there until translationX is reset.
        val animator = ObjectAnimator.ofFloat(view, "translationX", 0f, view.width.toFloat())
        setupAnimator(animator, duration).start()
    }

    /**
     * 从底部滑入的动画。
     *
     * @param view 要应用动画的视图。
     * @param duration 动画持续时间，默认为 [DEFAULT_ANIMATION_DURATION]。
     */
    fun translationYFadeIn(view: View, duration: Long = DEFAULT_ANIMATION_DURATION) {
        // Same as the X version, using height. Height 600 slides up from 600 px below to 0.
        val animator = ObjectAnimator.ofFloat(view, "translationY", view.height.toFloat(), 0f)
        setupAnimator(animator, duration).start()
    }

    /**
     * 向底部滑出的动画。
     *
     * @param view 要应用动画的视图。
     * @param duration 动画持续时间，默认为 [DEFAULT_ANIMATION_DURATION]。
     */
    fun translationYFadeOut(view: View, duration: Long = DEFAULT_ANIMATION_DURATION) {
        val animator = ObjectAnimator.ofFloat(view, "translationY", 0f, view.height.toFloat())
        setupAnimator(animator, duration).start()
    }
}
