/*
 * Throttles toasts process-wide so that at most one is shown every two seconds.
 */
package com.privetec.sdk.seayooaccount.utils

import android.content.Context

import com.privetec.sdk.seayooaccount.widget.PrivetecAccountToast

var lastToastTime: Long = 0
fun String.showShortToast(context: Context) {
    val currentTimeMillis = System.currentTimeMillis()
    // Requests within 2000 ms of the last shown toast are dropped, not queued.
    if (currentTimeMillis - lastToastTime > 2000) {
        PrivetecAccountToast.show(context, this)
        lastToastTime = currentTimeMillis
    }
}
