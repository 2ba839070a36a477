package com.privetec.sdk

import com.privetec.sdk.combo.manager.ComplainManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The jobs that act for the logged-in player, through ComboSDKAndroidWrapper against the stand-in
 * server, and the feature query.
 */
@RunWith(RobolectricTestRunner::class)
class LoggedInJobsTest {
    private lateinit var s: GameSession

    @Before
    fun start() {
        s = GameSession()
        s.setup()
    }

    @After
    fun stop() = s.stop()

    /** The next message to Unity that names the method, after clearing the ones before. */
    private fun call(method: String, block: () -> Unit): String {
        // Each of these calls ignores a repeat within 500 ms.
        Thread.sleep(600)
        s.sent.reset()
        block()
        return s.awaitMessage(method)
    }

    @Test
    fun featuresAreThoseTheLoadedModulesOffer() {
        // The store counts quantities; no loaded module offers quitting or updating the game.
        assertTrue(ComboSDKAndroidWrapper.IsFeatureAvailable(2))
        assertFalse(ComboSDKAndroidWrapper.IsFeatureAvailable(1))
        assertFalse(ComboSDKAndroidWrapper.IsFeatureAvailable(0))
    }

    @Test
    fun aGiftCodeRedeemsOncePerRole() {
        s.logIn()
        val code = """{"GiftCode":"welcome2024","ServerId":1,"RoleId":"r7","RoleName":"Me"}"""
        call("_RedeemGiftCodeSucceed") { ComboSDKAndroidWrapper.RedeemGiftCode(code) }
        call("_RedeemGiftCodeFailed") { ComboSDKAndroidWrapper.RedeemGiftCode(code) }
        call("_RedeemGiftCodeFailed") { ComboSDKAndroidWrapper.RedeemGiftCode(code.replace("welcome2024", "EXPIRED")) }
    }

    @Test
    fun aShortLinkOpensItsTargetWithTheGameDataItNames() {
        call("_OpenShortLinkFailed") { ComboSDKAndroidWrapper.OpenShortLink("evt1", """{"role_id":"7"}""") }
        s.logIn()
        assertTrue(call("_OpenShortLinkFailed") { ComboSDKAndroidWrapper.OpenShortLink("evt1", "{}") }.contains("role_id"))
        call("_OpenShortLinkFailed") { ComboSDKAndroidWrapper.OpenShortLink("other", "{}") }
        call("_OpenShortLinkSucceed") { ComboSDKAndroidWrapper.OpenShortLink("evt1", """{"role_id":"7"}""") }
        val page = s.awaitStarted(s.game.get())
        assertEquals("com.privetec.sdk.combo.view.WebContentActivity", page.component!!.className)
        assertTrue(page.extras.toString(), page.extras!!.keySet().any { page.extras!!.get(it).toString().endsWith("/web/event?role=7") })
    }

    @Test
    fun aComplaintOpensThePageForTheTicketTheServerIssued() {
        s.logIn()
        Thread.sleep(600)
        ComboSDKAndroidWrapper.Complain("""{"TargetType":"user","TargetId":"u7","TargetName":"Hero","ServerId":1,"RoleId":"r0","RoleName":"Me"}""")
        val deadline = System.currentTimeMillis() + 15_000
        // The page loads in a web view of its own, which the screen shows once the page is in.
        while (ComplainManager.webView?.let { shadowOf(it).lastLoadedUrl } == null && System.currentTimeMillis() < deadline) {
            shadowOf(android.os.Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val web = checkNotNull(ComplainManager.webView) { s.sent.toString() }
        val url = shadowOf(web).lastLoadedUrl
        assertTrue(url, url.startsWith(s.server.baseUrl()) && url.contains("ticket"))
        shadowOf(web).webViewClient.onPageFinished(web, url)
        val page = s.awaitStarted(s.game.get())
        assertEquals(url, page.getStringExtra("url"))
    }
}
