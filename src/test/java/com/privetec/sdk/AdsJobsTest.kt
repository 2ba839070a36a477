package com.privetec.sdk

import android.view.View
import com.privetec.sdk.seayoostore.view.PrivetecStoreActivity
import io.sentry.SentryEvent
import io.sentry.Sentry
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

/**
 * Rewarded ads, analytics (SolarEngine) and error tracking (Sentry) as the game reaches them through
 * ComboSDKAndroidWrapper, against the stand-in server, whose parameters turn SolarEngine and Sentry on.
 */
@RunWith(RobolectricTestRunner::class)
class AdsJobsTest {
    private val s = GameSession()

    @Before fun start() = s.setup()
    @After fun stop() = s.stop()

    private fun sentTo(method: String) = s.sent.toString().lines().filter { it.contains("ComboSDKAndroidBridge.$method ") }

    /** Shows the ad and waits for its four statuses. */
    private fun showAd(): List<String> {
        ComboSDKAndroidWrapper.ShowAd("""{"placementId":"rewarded_main"}""")
        while (sentTo("_ShowAdSucceed").size < 4) s.awaitMessage("_ShowAdSucceed")
        return sentTo("_ShowAdSucceed")
    }

    /** Opens the cashier for an order and pays with the sandbox, which leaves it unpaid. */
    private fun purchaseUnpaid() {
        ComboSDKAndroidWrapper.Purchase("""{"orderToken":"ot_demo_2","productDescription":"300 Gems"}""")
        val cashier = s.open(PrivetecStoreActivity::class.java, s.awaitStarted(s.game.get()))
        Thread.sleep(600)
        tap(cashier.findViewById(com.privetec.sdk.seayoostore.R.id.btn_confirm))
        s.awaitMessage("_PurchaseFailed")
    }

    @Test
    fun preloadAdReportsThePlacementAndAnEmptyPlacementFails() {
        s.logIn()
        ComboSDKAndroidWrapper.PreloadAd("""{"placementId":""}""")
        s.awaitMessage("_PreloadAdFailed")
        ComboSDKAndroidWrapper.PreloadAd("""{"placementId":"p1"}""")
        assertTrue(s.awaitMessage("_PreloadAdSucceed").endsWith("""{"placementId":"p1"}"""))
    }

    @Test
    fun showAdPlaysStartClickCloseThenRewardWithTheServersVerifiedTokenAndNeedsALogin() {
        ComboSDKAndroidWrapper.ShowAd("""{"placementId":"rewarded_main"}""")
        s.awaitMessage("_ShowAdFailed")
        assertTrue(sentTo("_ShowAdSucceed").isEmpty())
        s.logIn()
        val shown = showAd().map { it.substringAfter("_ShowAdSucceed ") }
        // The reward goes to the game only once the server has verified the impression.
        assertEquals(listOf("START", "CLICKED", "CLOSED").map { """{"status":"$it","token":""}""" }, shown.take(3))
        assertTrue(shown[3], Regex("""\{"status":"REWARDED","token":"adk_[0-9a-f]{16}"}""").matches(shown[3]))
    }

    @Test
    fun loginAndAdImpressionReachSolarEngineAndAnUnpaidPurchaseDoesNot() {
        s.logIn()
        purchaseUnpaid()
        showAd()
        // The stand-in logs each event it tracks, with the account it carries.
        val tracked = ShadowLog.getLogsForTag("SolarEngine").map { it.msg }
        assertTrue(tracked.toString(), tracked.any { it.startsWith("_appLogin") && it.contains("account=c1001") })
        assertTrue(tracked.toString(), tracked.any { it.startsWith("_appImp") && it.contains("account=c1001") })
        assertFalse(tracked.toString(), tracked.any { it.startsWith("_appPur") })
    }

    @Test
    fun anUnpaidPurchaseIsCapturedToSentryWithItsOrder() {
        // _SetupSucceed comes from the account module's setup; the managers after it (Sentry among
        // them) are set up on, before queued calls run.
        val deadline = System.currentTimeMillis() + 15_000
        while (!Sentry.isEnabled() && System.currentTimeMillis() < deadline) Thread.sleep(20)
        val captured = mutableListOf<SentryEvent>()
        val options = Sentry.getCurrentScopes().options
        options.setBeforeSend { event, _ -> captured.add(event); null }
        try {
            purchaseUnpaid()
        } finally {
            options.beforeSend = null
        }
        val event = captured.single()
        assertEquals("StoreError | privetec_store", event.getTag("combo.sdk.error"))
        assertTrue(event.contexts.toString(), event.contexts["Order"].toString().contains("ord_demo_2"))
    }
}
