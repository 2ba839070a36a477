/*
 * Opens a URL either in the in-app WebContentActivity, passing URL, navigation-bar and orientation
 * extras, or in an external app handling ACTION_VIEW, with a toast when none exists.
 */
package com.privetec.sdk.combo.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

import com.privetec.sdk.R
import com.privetec.sdk.combo.view.WebContentActivity
import com.privetec.sdk.core.utils.startSafeActivity
import com.privetec.sdk.core.utils.ToastUtils

/**
 * 打开内部浏览器
 */
fun Context.startWebContentActivity(url: String, showNavigationBar: Boolean = true, orientation: String = "") {
    val intent = Intent(this, WebContentActivity::class.java).apply {
        putExtra("url", url)
        putExtra("SHOW_NAVIGATION_BAR", showNavigationBar)
        putExtra("orientation", orientation)
        // Android rejects starting an activity from a non-Activity context, such as the
        // application context, unless this flag is set.
        if (this@startWebContentActivity !is Activity) {//如果不是activity context需要增加flag
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    }
    startSafeActivity(intent)
}

/**
 * 打开外部浏览器
 */
fun Context.openInBrowser(url: String) {
    val uri = Uri.parse(url)
    val intent = Intent(Intent.ACTION_VIEW, uri)
    // Null means no installed app handles this URI, for example an unsupported scheme.
    if (intent.resolveActivity(packageManager) != null) {
        startSafeActivity(intent)
    } else {
        ToastUtils.show(R.string.combosdk_error_invalid_url)
    }
}
