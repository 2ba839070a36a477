/*
 * Formats prices, debounces clicks, and creates one shared WeChat API instance.
 */
package com.privetec.sdk.seayoostore

import android.app.Activity
import android.view.View
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

internal fun Int.formatPrice(): String {
    val yuan = this / 100.0
    // Whole amounts drop the decimals, so 12300 gives "123", while 12345 gives "123.45" with
    // grouping commas.
    return if (this % 100 == 0) {
        NumberFormat.getIntegerInstance(Locale.CHINA).format(yuan)
    } else {
        DecimalFormat("#,##0.00").format(yuan)
    }
}

/**
 * Every view shares this value, so a click on one view also blocks clicks on any other view for
 * 500 ms.
 */
private var lastClickActionTimestamp = 0L

// Click listener that ignores clicks arriving within 500 ms of the previous one
internal var View.action: () -> Unit
    get() = {}
    set(value) {
        setOnClickListener {
            if (System.currentTimeMillis() - lastClickActionTimestamp > 500L) {
                lastClickActionTimestamp = System.currentTimeMillis()
                value()
            }
        }
    }

var openApi: IWXAPI? = null
fun initWXApi(activity: Activity, appId: String) {
    // The API is created only once, so later calls with another appId reuse the first instance.
    if (openApi == null) {
        openApi = WXAPIFactory.createWXAPI(activity, appId, true)
        openApi?.registerApp(appId);
    }
}
