/*
 * Runs wrapper calls against a GameSession that has finished Setup but has no login. Each outcome
 * is read from the _...Succeed or _...Failed line sent to Unity, or from the activities the game's
 * main activity starts. A new session is built and set up before each test and stopped after it,
 * so no login or open screen carries over between tests.
 */
package com.privetec.sdk

import android.os.Looper
import android.view.View
import com.privetec.sdk.seayoostore.view.PrivetecStoreActivity
import com.privetec.sdk.core.bus.Bus
import com.unity3d.player.UnityPlayer
import com.unity3d.player.UnityPlayerActivity
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Jobs reached through ComboSDKAndroidWrapper after a successful Setup from the game's main
 * activity, with no one logged in, against the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
class ComboSDKJobsTest {

    /**
     * Records every event posted on Bus while it is registered, whatever its type, so the test can
     * pick out the CreateRoleEvent by its class name.
     */
    class Recorder {
        val events = mutableListOf<Any>()
        @Subscribe fun any(e: Any) { events.add(e) }
    }

    private lateinit var s: GameSession
    /**
     * The controller of the game's main activity, used to read what it starts and to pause it.
     */
    private val game get() = s.game

    @Before
    fun start() {
        s = GameSession()
        s.setup()
    }

    @After
    fun stop() = s.stop()

    private fun awaitMessage(method: String) = s.awaitMessage(method)

    @Test
    fun callsThatNeedALoginFailBeforeOne() {
        // The string "null" means no one is logged in, and both calls below fail for that reason.
        assertEquals("null", ComboSDKAndroidWrapper.GetLoginInfo())
        ComboSDKAndroidWrapper.Complain("""{"TargetType":"role","TargetId":"r1","TargetName":"Hero","ServerId":1,"RoleId":"r0","RoleName":"Me"}""")
        awaitMessage("_ComplainFailed")
        ComboSDKAndroidWrapper.RedeemGiftCode("""{"GiftCode":"GIFT1","ServerId":1,"RoleId":"r0","RoleName":"Me"}""")
        awaitMessage("_RedeemGiftCodeFailed")
    }

    @Test
    fun purchaseOpensTheCashierAndTheSandboxPaymentEndsUnpaid() {
        // Purchase checks no login (PurchaseAction): the order is confirmed and the cashier opens.
        ComboSDKAndroidWrapper.Purchase("""{"orderToken":"ot_demo_2","productDescription":"300 Gems"}""")
        // The order is confirmed against the server before the cashier starts. The start is polled
        // for up to 15 seconds, idling the main looper each round so posted callbacks run.
        val deadline = System.currentTimeMillis() + 15_000
        var intent = shadowOf(game.get()).nextStartedActivity
        while (intent == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
            intent = shadowOf(game.get()).nextStartedActivity
        }
        val cashier = Robolectric.buildActivity(PrivetecStoreActivity::class.java, intent).setup()
        // A pause before tapping confirm. tap() then asserts the button is shown and has a size.
        Thread.sleep(600)
        tap(cashier.get().findViewById(com.privetec.sdk.seayoostore.R.id.btn_confirm))
        awaitMessage("_PurchaseFailed")
        // Closing destroys the cashier so it does not outlive the test.
        cashier.close()
    }

    @Test
    fun roleReportsReachTheModulesAndResetGuestIsFalseWithNoGuestModule() {
        val recorder = Recorder()
        Bus.register(recorder)
        try {
            ComboSDKAndroidWrapper.ReportCreateRole("""{"roleId":"r1","roleName":"Hero","roleLevel":1,"roleCreateTime":1700000000,"serverId":"s1","serverName":"One"}""")
            ComboSDKAndroidWrapper.ReportEnterGame("""{"roleId":"r1","roleName":"Hero","roleLevel":2,"roleCreateTime":1700000000,"serverId":"s1","serverName":"One"}""")
            // Events may be delivered on the main thread, so the looper is idled before the
            // recorder is unregistered.
            shadowOf(Looper.getMainLooper()).idle()
        } finally {
            Bus.unregister(recorder)
        }
        val created = recorder.events.single { it.javaClass.simpleName == "CreateRoleEvent" }
        assertTrue(created.toString(), created.toString().contains("r1") && created.toString().contains("Hero"))
        // With no guest module loaded, ResetGuest returns false.
        assertFalse(ComboSDKAndroidWrapper.ResetGuest())
    }

    @Test
    fun openShortLinkWithAnEmptyLinkFails() {
        // An empty link fails even though valid game data is passed with it.
        ComboSDKAndroidWrapper.OpenShortLink("", """{"a":"1"}""")
        awaitMessage("_OpenShortLinkFailed")
    }

    @Test
    fun openGameUrlOpensThePageAndKeepRenderingOnPauseKeepsTheGameRendering() {
        // Called before the page opens, so the flag is already set when the main activity is
        // paused below.
        ComboSDKAndroidWrapper.KeepRenderingOnPause()
        ComboSDKAndroidWrapper.OpenGameUrl(0)
        val intent = shadowOf(game.get()).nextStartedActivity
        assertEquals("com.privetec.sdk.combo.view.WebContentActivity", intent.component!!.className)
        assertTrue(game.get().isKeepRenderingOnPause)
        game.pause()
        // UnityPlayerActivity keeps its player in a private field, which is read by reflection to
        // check that it is still rendering after pause.
        val field = UnityPlayerActivity::class.java.getDeclaredField("mUnityPlayer").apply { isAccessible = true }
        assertTrue((field.get(game.get()) as UnityPlayer).isRendering)
    }
}
