/*
 * Checks two wrapper calls after Setup. PromoPseudoPurchase has no Unity reply here, only an event
 * on Bus. OpenAnnouncements reports success to Unity only after the loaded page asks to close. The
 * announcements flow is driven step by step: wait for the manager's new WebView, finish its page
 * load, build the activity the game starts, then call the page's JavaScript bridge.
 */
package com.privetec.sdk

import android.os.Looper
import com.privetec.sdk.combo.manager.AnnouncementsManager
import com.privetec.sdk.combo.model.PurchaseEvent
import com.privetec.sdk.core.bus.Bus
import com.privetec.sdk.combo.view.AnnouncementsActivity
import com.privetec.sdk.combo.view.web.JSInterface
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.greenrobot.eventbus.Subscribe

/** PromoPseudoPurchase and OpenAnnouncements through the wrapper after Setup, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class PromoPurchaseAndAnnouncementsTest {

    private lateinit var s: GameSession

    @Before
    fun start() {
        s = GameSession()
        s.setup()
    }

    @After
    fun stop() = s.stop()

    /**
     * Collects only PurchaseEvent posts, so other Bus traffic is ignored.
     */
    class Purchases {
        val events = mutableListOf<PurchaseEvent>()
        @Subscribe fun on(e: PurchaseEvent) { events.add(e) }
    }

    @Test
    fun aPromoPseudoPurchaseIsPostedAsAPurchaseOnlyForAPositiveAmount() {
        // The event goes on the Bus to the analytics modules.
        val purchases = Purchases()
        Bus.register(purchases)
        try {
            ComboSDKAndroidWrapper.PromoPseudoPurchase("""{"Amount":600}""")
            // An amount of 0 posts nothing, so single() below also checks that the two calls
            // produced exactly one event.
            ComboSDKAndroidWrapper.PromoPseudoPurchase("""{"Amount":0}""")
        } finally {
            Bus.unregister(purchases)
        }
        val e = purchases.events.single()
        // An amount of 600 gives product id product_600, quantity 1 and currency CNY.
        assertEquals(listOf(600, "CNY", "product_600", 1), listOf(e.amount, e.currency, e.productId, e.quantity))
        // The store may be either of two values. The test does not fix which one.
        assertTrue(e.store, e.store in setOf("wechat", "alipay"))
    }

    @Test
    fun openAnnouncementsShowsTheLoadedPageAndSucceedsWhenThePageCloses() {
        // The manager's WebView can be left over from an earlier run, so the wait looks for a
        // different instance, not just a non-null one.
        val before = AnnouncementsManager.webView
        // The call is ignored within 500 ms of Setup (UIUtils.isQuickDoubleClick).
        Thread.sleep(600)
        ComboSDKAndroidWrapper.OpenAnnouncements("""{"Profile":"p1","Level":1}""")
        val deadline = System.currentTimeMillis() + 15_000
        while (AnnouncementsManager.webView === before && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val web = AnnouncementsManager.webView!!
        val url = shadowOf(web).lastLoadedUrl
        // The URL carries the game id and distro at the start and the Level as level=1 at the end.
        assertTrue(url, url.startsWith(s.server.baseUrl() + "/web/announcements?game_id=demo&distro=official&") && url.endsWith("&level=1"))
        // The WebView has loaded the page: the announcements screen opens with it.
        shadowOf(web).webViewClient.onPageFinished(web, url)
        // The intent the main activity started is built into the screen here, because Robolectric
        // does not launch it.
        val page = Robolectric.buildActivity(AnnouncementsActivity::class.java, s.awaitStarted(s.game.get())).setup()
        // The page's close button calls window.combo.closeEvent().
        (shadowOf(web).getJavascriptInterface("combo") as JSInterface).closeEvent()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(page.get().isFinishing)
        // The screen is taken through pause, stop and destroy before the success message is
        // awaited.
        page.pause().stop().destroy()
        s.awaitMessage("_OpenAnnouncementsSucceed")
    }
}
