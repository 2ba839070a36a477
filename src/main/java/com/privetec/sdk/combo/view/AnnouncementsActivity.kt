/*
 * Hosts the announcements web content in an activity, taking its web view from
 * AnnouncementsManager instead of creating one. It is registered on the event bus from onCreate
 * until onDestroy, and a Closed announcements event finishes it without a transition animation.
 * Finishing then reaches onDestroy, which notifies Callback.onOpenAnnouncements.
 */
package com.privetec.sdk.combo.view

import android.os.Bundle
import com.privetec.sdk.combo.Callback
import com.privetec.sdk.combo.manager.AnnouncementsManager
import com.privetec.sdk.combo.model.AnnouncementsEvent
import com.privetec.sdk.combo.utils.GameOrientationUtil
import com.privetec.sdk.combo.utils.LoadingDialogUtil
import com.privetec.sdk.combo.utils.LogUtils
import com.privetec.sdk.combo.view.web.BaseGameSupportWebActivity
import com.privetec.sdk.core.bus.Bus
import com.privetec.sdk.core.view.TransparentWebView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

internal class AnnouncementsActivity : BaseGameSupportWebActivity() {

    private val tag: String = "AnnouncementsActivity"

    /**
     * Delivered on the main thread, and it only arrives while the activity is registered, between
     * onCreate and onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun closeAnnouncements(event: AnnouncementsEvent.Closed) {
        LogUtils.info(tag, "closeAnnouncements called")
        finish()
        // Passing 0 for both animations makes the activity disappear without an exit transition.
        overridePendingTransition(0, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        GameOrientationUtil.setRequestedOrientation(this)
        Bus.register(this)
    }

    override fun getWebView(): TransparentWebView? {
        return AnnouncementsManager.webView
    }

    override fun onDestroy() {
        super.onDestroy()
        Callback.onOpenAnnouncements()
        Bus.unregister(this)
    }

    override fun onResume() {
        super.onResume()
        LogUtils.info(tag, "onResume")
        // Dismisses the loading dialog once the activity is visible again.
        LoadingDialogUtil.dismiss()
    }

}
