package com.privetec.sdk.seayooaccount

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.privetec.sdk.ComboSDKAndroidWrapper
import com.privetec.sdk.ComboSDKMainActivity
import com.privetec.sdk.api.ComboSDK
import com.privetec.sdk.core.utils.ApplicationContextProvider
import com.privetec.sdk.seayooaccount.view.MainLoginActivity
import com.privetec.sdk.seayooaccount.view.PwdLoginActivity
import com.privetec.sdk.seayooaccount.utils.HistoryAccountDB
import com.unity3d.player.UnityPlayer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.StandInServer
import java.io.ByteArrayOutputStream
import java.io.PrintStream

/**
 * The account module as the game reaches it: calls go in through ComboSDKAndroidWrapper from the
 * game's main activity, results come back as UnitySendMessage lines, against the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
class AccountLoginTest {

    private lateinit var server: StandInServer
    private lateinit var game: Activity
    private val sent = ByteArrayOutputStream()
    private lateinit var stdout: PrintStream

    @Before
    fun start() {
        Robolectric.setupContentProvider(ApplicationContextProvider::class.java)
        val app = RuntimeEnvironment.getApplication()
        if (ComboSDK.instance.distro.isEmpty()) {
            ComboSDK.instance.onApplicationAttachBaseContext(app)
            ComboSDK.instance.onApplicationCreate(app)
        }
        server = StandInServer.start(0)
        // Login starts from an empty history (other tests in this JVM share the database).
        runBlocking(Dispatchers.IO) {
            HistoryAccountDB().loadAll()?.forEach { HistoryAccountDB().delete(it) }
        }
        // The game's activity passes its onCreate to the modules, which starts the account module.
        game = Robolectric.buildActivity(ComboSDKMainActivity::class.java).setup().get()
        UnityPlayer.currentActivity = game
        stdout = System.out
        System.setOut(PrintStream(sent, true))
        Thread.sleep(600)
    }

    @After
    fun stop() {
        System.setOut(stdout)
        server.stop()
    }

    private fun awaitMessage(method: String): String {
        val deadline = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < deadline) {
            // The clock moves on too, so the welcome dialog's timed close runs.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            sent.toString().lines().firstOrNull { it.contains("ComboSDKAndroidBridge.$method ") }?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("no $method in: $sent")
    }

    @Test
    fun setupSucceedsOnceTheAccountModuleIsReady() {
        // The account module's setup waits for the one-tap init started by the game's onCreate,
        // then reports success.
        ComboSDKAndroidWrapper.Setup("""{"gameId":"demo","publishableKey":"pk_demo","endpoint":"${server.baseUrl()}"}""")
        awaitMessage("_SetupSucceed")
    }

    @Test
    fun loginOpensThePhoneEntryWhereAWrongPasswordIsRefusedAndTheRightOneLogsIn() {
        ComboSDKAndroidWrapper.Setup("""{"gameId":"demo","publishableKey":"pk_demo","endpoint":"${server.baseUrl()}"}""")
        awaitMessage("_SetupSucceed")
        // No stored login and no one-tap pre-login: the phone entry opens.
        ComboSDKAndroidWrapper.Login()
        var deadline = System.currentTimeMillis() + 15_000
        var next: Intent? = null
        while (next == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            next = shadowOf(game).nextStartedActivity
            Thread.sleep(20)
        }
        assertEquals(MainLoginActivity::class.java.name, next?.component?.className)
        // The phone entry hands the number on to the password screen when the account has a
        // password.
        val intent = Intent(game, PwdLoginActivity::class.java).putExtra("phone", "13800000001")
        val pwd = Robolectric.buildActivity(PwdLoginActivity::class.java, intent).setup()
        val screen = pwd.get()
        screen.findViewById<EditText>(R.id.et_pwd).setText("wrong123")
        screen.findViewById<View>(R.id.btn_enter_game).performClick()
        deadline = System.currentTimeMillis() + 15_000
        while (ShadowToast.getLatestToast() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // The SDK's toasts show their text in the toast layout's message view.
        val view = ShadowToast.getLatestToast().view
        val message = view as? TextView ?: view.findViewById(android.R.id.message)
        assertEquals("the password is wrong", message.text.toString())
        // Taps within 300 ms of each other count once.
        Thread.sleep(400)
        screen.findViewById<EditText>(R.id.et_pwd).setText("secret123")
        screen.findViewById<View>(R.id.btn_enter_game).performClick()
        awaitMessage("_LoginSucceed")
        // Logging out leaves no login behind for the other tests in this JVM.
        ComboSDKAndroidWrapper.Logout()
        awaitMessage("_LogoutSucceed")
        // Destroyed as the system destroys a finished screen, so finishAll meets none in a later test.
        pwd.close()
    }

    @Test
    fun thePhoneEntryOpensTheLoginScreenTheServersOptionsName() {
        ComboSDKAndroidWrapper.Setup("""{"gameId":"demo","publishableKey":"pk_demo","endpoint":"${server.baseUrl()}"}""")
        awaitMessage("_SetupSucceed")
        val main = Robolectric.buildActivity(MainLoginActivity::class.java, Intent(game, MainLoginActivity::class.java)).setup()
        val screen = main.get()
        screen.findViewById<View>(R.id.iv_protocol).performClick()
        screen.findViewById<EditText>(R.id.et_content).setText("13800000001")
        screen.findViewById<View>(R.id.ll_next).performClick()
        val deadline = System.currentTimeMillis() + 15_000
        var next: Intent? = null
        while (next == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            next = shadowOf(screen).nextStartedActivity
            Thread.sleep(20)
        }
        // The account has a password, so the password screen opens with the number.
        assertEquals(PwdLoginActivity::class.java.name, next?.component?.className)
        assertEquals("13800000001", next?.getStringExtra("phone"))
        main.close()
    }
}
