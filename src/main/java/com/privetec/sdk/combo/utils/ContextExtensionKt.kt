/*
 * Opens a URL either in an outside app through an ACTION_VIEW intent or in WebContentActivity,
 * whose display options travel as intent extras and whose launch path is picked by yAxisAnim.
 */
package com.privetec.sdk.combo.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.privetec.sdk.R
import com.privetec.sdk.combo.view.WebContentActivity
import com.privetec.sdk.core.utils.ToastUtils
import com.privetec.sdk.core.utils.startSafeActivity

/**
 * 通过 ACTION_VIEW 打开外部链接。
 *
 * @param url 要打开的链接地址。
 */
internal fun Context.openExternalLink(url: String) {
    // Any exception, not just a missing handler app, is caught here, so a bad URL is logged and
    // reported by toast rather than thrown to the caller.
    try {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    } catch (e: Exception) {
        LogUtils.error({ "openExternalLink" }, {
            "Failed to open the link:$url.Exception message:${e.message}"
        })
        ToastUtils.show(R.string.combo_webview_open_url_error)
    }
}

/**
 * 启动 WebContentActivity 以显示指定的网页内容。
 *
 * @param url 要加载的网页地址。
 * @param showNavigationBar 是否显示导航栏。
 * @param orientation 屏幕方向。
 * @param isTransparent 是否使用透明主题。
 * @param yAxisAnim 是否使用 Y 轴平移动画。
 */
internal fun Context.startWebContentActivity(
    url: String,
    showNavigationBar: Boolean = true,
    orientation: String = "",
    isTransparent: Boolean = false,
    yAxisAnim: Boolean = false
) {
    val intent = Intent(this, WebContentActivity::class.java).apply {
        putExtra("url", url)
        putExtra("show_navigation_bar", showNavigationBar)
        putExtra("orientation", orientation)
        putExtra("is_transparent", isTransparent)
        // Android requires a new task when an activity is started from a context that is not an
        // Activity.
        if (this@startWebContentActivity !is Activity) {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    }

    // The animated path ends in startActivityWithAnimation, which catches only
    // ActivityNotFoundException.
    if (yAxisAnim) {
        startActivityYAxisAnim(intent)
    } else {
        startSafeActivity(intent)
    }
}
