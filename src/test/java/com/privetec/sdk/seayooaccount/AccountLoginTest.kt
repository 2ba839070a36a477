package com.privetec.sdk.seayooaccount

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.privetec.sdk.ComboSDKAndroidWrapper
import com.privetec.sdk.tap
import com.privetec.sdk.GameSession
import com.privetec.sdk.seayooaccount.view.MainLoginActivity
import com.privetec.sdk.seayooaccount.view.PwdLoginActivity
import com.privetec.sdk.seayooaccount.utils.HistoryAccountDB
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The account module as the game reaches it: calls go in through ComboSDKAndroidWrapper from the
 * game's main activity, results come back as UnitySendMessage lines, against the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
class AccountLoginTest {

    private lateinit var s: GameSession
    private val game get() = s.game.get()

    @Before
    fun start() {
        // The game's activity passes its onCreate to the modules, which starts the account module.
        s = GameSession()
        // Login starts from an empty history (other tests in this JVM share the database).
        runBlocking(Dispatchers.IO) {
            HistoryAccountDB().loadAll()?.forEach { HistoryAccountDB().delete(it) }
        }
    }

    @After
    fun stop() = s.stop()

    private fun awaitMessage(method: String) = s.awaitMessage(method)

    @Test
    fun setupSucceedsOnceTheAccountModuleIsReady() {
        // The account module's setup waits for the one-tap init started by the game's onCreate,
        // then reports success.
        s.setup()
    }

    @Test
    fun loginOpensThePhoneEntryWhereAWrongPasswordIsRefusedAndTheRightOneLogsIn() {
        s.setup()
        // No stored login and no one-tap pre-login: the phone entry opens.
        ComboSDKAndroidWrapper.Login()
        assertEquals(MainLoginActivity::class.java.name, s.awaitStarted(game).component?.className)
        // The phone entry hands the number on to the password screen when the account has a
        // password.
        val intent = Intent(game, PwdLoginActivity::class.java).putExtra("phone", "13800000001")
        val screen = s.open(PwdLoginActivity::class.java, intent)
        screen.findViewById<EditText>(R.id.et_pwd).setText("wrong123")
        tap(screen.findViewById(R.id.btn_enter_game))
        val deadline = System.currentTimeMillis() + 15_000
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
        tap(screen.findViewById(R.id.btn_enter_game))
        awaitMessage("_LoginSucceed")
        // Logging out leaves no login behind for the other tests in this JVM.
        ComboSDKAndroidWrapper.Logout()
        awaitMessage("_LogoutSucceed")
    }

    @Test
    fun thePhoneEntryOpensTheLoginScreenTheServersOptionsName() {
        s.setup()
        val screen = s.open(MainLoginActivity::class.java, Intent(game, MainLoginActivity::class.java))
        tap(screen.findViewById(R.id.iv_protocol))
        screen.findViewById<EditText>(R.id.et_content).setText("13800000001")
        tap(screen.findViewById(R.id.ll_next))
        val next = s.awaitStarted(screen)
        // The account has a password, so the password screen opens with the number.
        assertEquals(PwdLoginActivity::class.java.name, next.component?.className)
        assertEquals("13800000001", next.getStringExtra("phone"))
    }
}
