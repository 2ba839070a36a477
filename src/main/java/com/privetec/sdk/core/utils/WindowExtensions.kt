/*
 * Puts a Window into immersive modes: full screen, navigation bar hidden, or content drawn into
 * the display cutout. Below Android R, both hide functions overwrite the decor view's legacy
 * systemUiVisibility flags; from R on, they use WindowInsetsController. Null windows are ignored.
 */
package com.privetec.sdk.core.utils

import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager

internal fun Window?.setFullScreen() {
    if (this == null) return
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
        // The assignment replaces any earlier visibility flags rather than adding to them; the
        // LAYOUT flags keep content laid out as if the bars were absent.
        decorView.systemUiVisibility =
        // 布局显示到状态栏下面，但是状态栏不会被隐藏覆盖
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                // 虚拟按键隐藏
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    } else {
        setDecorFitsSystemWindows(false)
        insetsController?.let {
            it.hide(
                WindowInsets.Type.navigationBars() or WindowInsets.Type.statusBars()
            )
            // Hidden bars reappear briefly on an edge swipe and then hide again.
            it.systemBarsBehavior =
                WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        }
    }
}

/**
 * 隐藏导航栏
 */
internal fun Window?.hideNavigationBar() {
    this ?: return
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
        decorView.systemUiVisibility =
        // 隐藏虚拟按键，沉浸式粘性模式
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
    } else {
        insetsController?.let {
            it.hide(
                WindowInsets.Type.navigationBars()
            )
        }
    }
}

internal fun Window.extendIntoNotchArea() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        val lp = attributes
        // From Android P, content may extend into cutouts on the short edges; the attributes are
        // reassigned so the window applies the change.
        lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        attributes = lp
    }
}
