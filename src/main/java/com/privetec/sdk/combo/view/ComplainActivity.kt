/*
 * Shows the complaint web page in a screen whose WebView comes from ComplainManager, and closes
 * itself when a ComplainEvent.Closed is posted on the bus. onCreate applies the game's orientation
 * and then subscribes; onDestroy unsubscribes, so events reach this screen only between those two
 * calls.
 */
package com.privetec.sdk.combo.view

import android.os.Bundle
import android.webkit.WebView
import com.privetec.sdk.combo.manager.ComplainManager
import com.privetec.sdk.combo.model.ComplainEvent
import com.privetec.sdk.combo.utils.GameOrientationUtil
import com.privetec.sdk.combo.utils.LogUtils
import com.privetec.sdk.combo.view.web.BaseGameSupportWebActivity
import com.privetec.sdk.core.bus.Bus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

internal class ComplainActivity : BaseGameSupportWebActivity() {
    private val tag = "ComplainActivity"

    override fun getWebView(): WebView? {
        return ComplainManager.webView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        GameOrientationUtil.setRequestedOrientation(this)
        //register event bus
        Bus.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        //unregister event bus
        Bus.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun closeComplain(event: ComplainEvent.Closed) {
        LogUtils.info(tag, "closeComplain called")
        finish()
    }
}
