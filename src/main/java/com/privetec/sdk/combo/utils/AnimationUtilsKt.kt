package com.privetec.sdk.combo.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import androidx.annotation.AnimRes
import androidx.core.app.ActivityOptionsCompat
import com.privetec.sdk.R

/**
 * 使用指定的动画资源启动 Activity。
 *
 * @param intent 要启动的 Intent。
 * @param enterAnim 进入动画资源 ID。
 * @param exitAnim 退出动画资源 ID。
 */
internal fun Context.startActivityWithAnimation(intent: Intent, @AnimRes enterAnim: Int, @AnimRes exitAnim: Int) {
    try {
        val optionsCompat = ActivityOptionsCompat.makeCustomAnimation(
            this,
            enterAnim,
            exitAnim
        )
        // The options bundle carries the custom enter and exit animations into the launch.
        startActivity(intent, optionsCompat.toBundle())
    } catch (e: ActivityNotFoundException) {
        // Only a missing target activity is caught here. Other launch errors still propagate to
        // the caller.
        e.printStackTrace()
    }
}

/**
 * 以溶解动画启动 Activity。
 *
 * @param intent 要启动的 Intent。
 */
internal fun Context.startActivityDissolveAnim(intent: Intent) {
    startActivityWithAnimation(intent, R.anim.anim_dissolve_in, R.anim.anim_dissolve_out)
}

/**
 * 以 X 轴平移动画启动 Activity。
 *
 * @param intent 要启动的 Intent。
 */
internal fun Context.startActivityXAxisAnim(intent: Intent) {
    startActivityWithAnimation(intent, R.anim.anim_translate_x_fade_in, R.anim.anim_translate_x_fade_out)
}

/**
 * 以 Y 轴平移动画启动 Activity。
 *
 * @param intent 要启动的 Intent。
 */
internal fun Context.startActivityYAxisAnim(intent: Intent) {
    startActivityWithAnimation(intent, R.anim.anim_translate_y_fade_in, R.anim.anim_translate_y_fade_out)
}

/**
 * 使用指定的动画资源结束 Activity。
 *
 * @param enterAnim 进入动画资源 ID。
 * @param exitAnim 退出动画资源 ID。
 */
internal fun Activity.finishWithAnimation(@AnimRes enterAnim: Int, @AnimRes exitAnim: Int) {
    // overridePendingTransition must follow finish() so it replaces the default close transition.
    // enterAnim applies to the activity being revealed and exitAnim to the one closing.
    finish()
    overridePendingTransition(enterAnim, exitAnim)
}
