/*
 * Activity extensions that start or finish a screen with a pair of animation resources, one pair
 * for the X axis and one for the Y axis. The start variants pass the pair through
 * ActivityOptionsCompat. The finish variants call finish() and then replace the pending
 * transition.
 */
@file:JvmName("AnimationUtilsKt")

package com.privetec.sdk.seayooaccount.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import androidx.annotation.AnimRes
import androidx.core.app.ActivityOptionsCompat
import com.privetec.sdk.seayooaccount.R

/**
 * 结束当前Activity并执行指定的切换动画
 * @param enterAnim 进入动画
 * @param exitAnim 退出动画
 */
internal fun Activity.finishWithAnimation(
    @AnimRes enterAnim: Int,
    @AnimRes exitAnim: Int
) {
    finish()
    // Must come right after finish() so that the pair replaces the transition for this closing
    // screen.
    overridePendingTransition(enterAnim, exitAnim)
}

/**
 * 以X轴动画效果结束当前Activity
 */
internal fun Activity.finishXAxisAnim() {
    finishWithAnimation(R.anim.anim_translate_x_fade_in, R.anim.anim_translate_x_fade_out)
}

/**
 * 以Y轴动画效果结束当前Activity
 */
internal fun Activity.finishYAxisAnim() {
    finishWithAnimation(R.anim.anim_translate_y_fade_in, R.anim.anim_translate_y_fade_out)
}

/**
 * 以指定的动画效果启动新的Activity
 * @param intent {@link android.content.Intent}
 * @param enterAnim 进入动画
 * @param exitAnim 退出动画
 */
internal fun Activity.startActivityWithAnimation(
    intent: Intent,
    @AnimRes enterAnim: Int, @AnimRes exitAnim: Int
) {
    // If no activity matches the intent, the stack trace is printed and swallowed, so the caller
    // carries on with no screen change and no exception.
    try {
        // In makeCustomAnimation, enterAnim plays on the incoming activity and exitAnim plays on
        // this one.
        val compat = ActivityOptionsCompat.makeCustomAnimation(this, enterAnim, exitAnim)
        startActivity(intent, compat.toBundle())
    } catch (e: ActivityNotFoundException) {
        e.printStackTrace()
    }
}

/**
 * 以X轴动画效果进入新的Activity
 * @param intent
 */
internal fun Activity.startActivityXAxisAnim(intent: Intent) {
    // The X and Y pairs passed here are the same resources that finishXAxisAnim and
    // finishYAxisAnim use.
    startActivityWithAnimation(intent, R.anim.anim_translate_x_fade_in, R.anim.anim_translate_x_fade_out)
}

/**
 * 以Y轴动画效果进入新的Activity
 * @param intent
 */
internal fun Activity.startActivityYAxisAnim(intent: Intent) {
    startActivityWithAnimation(intent, R.anim.anim_translate_y_fade_in, R.anim.anim_translate_y_fade_out)
}
