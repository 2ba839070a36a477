package com.privetec.sdk.seayooaccount

import android.telephony.TelephonyManager
import android.view.View
import com.cmic.gen.sdk.view.GenLoginAuthActivity
import com.privetec.sdk.ComboSDKAndroidWrapper
import com.privetec.sdk.tap
import com.privetec.sdk.GameSession
import com.privetec.sdk.seayooaccount.utils.HistoryAccountDB
import com.privetec.sdk.seayooaccount.view.MainLoginActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * One-tap login on a phone with a carrier SIM: the game's start pre-logs in through the carrier
 * SDK, whose host is the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
class QuickLoginTest {

    private lateinit var s: GameSession

    @Before
    fun start() {
        val phone = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager::class.java)
        shadowOf(phone).setSimOperator("46000")
        shadowOf(phone).setLine1Number("13800000001")
        s = GameSession()
        runBlocking(Dispatchers.IO) { HistoryAccountDB().loadAll()?.forEach { HistoryAccountDB().delete(it) } }
    }

    @After
    fun stop() = s.stop()

    @Test
    fun firstLoginOpensTheCarrierPageWhoseButtonLogsInTheSimsNumberOnceThePrivacyIsAgreed() {
        s.setup()
        ComboSDKAndroidWrapper.Login()
        val intent = s.awaitStarted(s.game.get())
        assertEquals(GenLoginAuthActivity::class.java.name, intent.component?.className)
        val page = s.open(GenLoginAuthActivity::class.java, intent)
        // The app's own view is on the carrier's page.
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.tv_other_account).visibility)
        tap(page.findViewById(android.R.id.button1))
        // The terms are not agreed yet: the app's alert asks first, agreeing fetches the token.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.combo_alert_dialog_btn_right))
        s.awaitMessage("_LoginSucceed")
        assertTrue(page.isFinishing)
        // The carrier's token named the SIM's number, account u1001's.
        val stored = runBlocking(Dispatchers.IO) { HistoryAccountDB().loadAll()!! }
        assertEquals(listOf("u1001"), stored.map { it.userId })
    }

    @Test
    fun theCarrierPagesOtherAccountClosesItForThePhoneEntry() {
        s.setup()
        ComboSDKAndroidWrapper.Login()
        val page = s.open(GenLoginAuthActivity::class.java, s.awaitStarted(s.game.get()))
        tap(page.findViewById(R.id.tv_other_account))
        assertEquals(MainLoginActivity::class.java.name, s.awaitStarted(s.game.get()).component?.className)
        assertTrue(page.isFinishing)
    }
}
