/*
 * Shows the gift code redemption web page using the WebView held by GiftCodeManager, and closes
 * when a RedeemGiftCodeEvent.Closed is posted. onCreate subscribes to the bus and then applies the
 * game's orientation; onDestroy unsubscribes after the parent's teardown.
 */
package com.privetec.sdk.combo.view

import android.os.Bundle
import android.webkit.WebView
import com.privetec.sdk.combo.manager.GiftCodeManager
import com.privetec.sdk.combo.model.RedeemGiftCodeEvent
import com.privetec.sdk.combo.utils.GameOrientationUtil
import com.privetec.sdk.combo.utils.LogUtils
import com.privetec.sdk.combo.view.web.BaseGameSupportWebActivity
import com.privetec.sdk.core.bus.Bus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GiftCodeActivity : BaseGameSupportWebActivity() {
    private val tag = "GiftCodeActivity"

    override fun getWebView(): WebView? {
        return GiftCodeManager.webView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //register event bus
        Bus.register(this)
        GameOrientationUtil.setRequestedOrientation(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        //unregister event bus
        Bus.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun close(event: RedeemGiftCodeEvent.Closed) {
        LogUtils.info(tag, "close called")
        finish()
    }
}
