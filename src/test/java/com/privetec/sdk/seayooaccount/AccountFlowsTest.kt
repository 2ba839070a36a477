package com.privetec.sdk.seayooaccount

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.privetec.sdk.ComboSDKAndroidWrapper
import com.privetec.sdk.tap
import com.privetec.sdk.GameSession
import com.privetec.sdk.combo.manager.IdPManager
import com.privetec.sdk.combo.model.account.TapTapCredential
import com.privetec.sdk.combo.view.FangchenmiAlertDialog
import com.privetec.sdk.combo.view.WebContentActivity
import com.privetec.sdk.seayooaccount.entity.AccountInfo
import com.privetec.sdk.seayooaccount.utils.HistoryAccountDB
import com.privetec.sdk.seayooaccount.view.DeviceGrantActivity
import com.privetec.sdk.seayooaccount.view.LinkActivity
import com.privetec.sdk.seayooaccount.view.MainLoginActivity
import com.privetec.sdk.seayooaccount.view.OtpLoginActivity
import com.privetec.sdk.seayooaccount.view.PwdLoginActivity
import com.privetec.sdk.seayooaccount.view.RealNameLoginActivity
import com.privetec.sdk.seayooaccount.view.TokenLoginActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.URL
import java.time.Duration
import java.util.Base64

/**
 * The account screens' flows as the game and the player reach them, against the stand-in server
 * (accounts in stubs/standin/data/accounts.json).
 */
@RunWith(RobolectricTestRunner::class)
class AccountFlowsTest {

    private lateinit var s: GameSession
    private val game get() = s.game.get()

    @Before
    fun start() {
        s = GameSession()
        // Each case starts from an empty history (the Room database is shared in this JVM).
        runBlocking(Dispatchers.IO) { HistoryAccountDB().loadAll()?.forEach { HistoryAccountDB().delete(it) } }
        s.setup()
    }

    private val screens = mutableListOf<ActivityController<Activity>>()

    @After
    fun stop() {
        // The screens end as they would on a device, so no other test meets them.
        screens.forEach { it.close() }
        s.stop()
    }

    /** Opens the screen an activity started, as Android would. */
    @Suppress("UNCHECKED_CAST")
    private fun open(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()
            .also { screens.add(it) }.get()

    private fun opened(from: Activity, screen: Class<*>): Activity {
        val intent = s.awaitStarted(from)
        assertEquals(screen.name, intent.component?.className)
        return open(intent)
    }

    private fun await(what: String, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!done()) {
            if (System.currentTimeMillis() > deadline) throw AssertionError("no $what; sent: ${s.sent}")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    private fun toastText(): String? {
        val view = ShadowToast.getLatestToast()?.view ?: return null
        return (view as? TextView ?: view.findViewById<TextView>(android.R.id.message)).text.toString()
    }

    private fun View.type(id: Int, text: String) {
        // Taps and typed codes within 500 ms of each other count once.
        Thread.sleep(600)
        findViewById<EditText>(id).setText(text)
    }

    private fun Activity.type(id: Int, text: String) = window.decorView.type(id, text)

    private fun Activity.tap(id: Int) {
        Thread.sleep(600)
        com.privetec.sdk.tap(findViewById(id))
    }

    /** The phone entry the activity opened, with the terms agreed and the number sent on. */
    private fun phoneEntry(from: Activity, phone: String): Activity {
        val entry = opened(from, MainLoginActivity::class.java)
        entry.tap(R.id.iv_protocol)
        entry.type(R.id.et_content, phone)
        entry.tap(R.id.ll_next)
        return entry
    }

    /** Login with no stored login: the phone entry leads an account with a password here. */
    private fun passwordScreen(phone: String): Activity {
        ComboSDKAndroidWrapper.Login()
        return opened(phoneEntry(game, phone), PwdLoginActivity::class.java)
    }

    /** Waits until the screen's code request was accepted (the resend countdown runs). */
    private fun Activity.awaitCodeSent() =
        await("code sent") { !findViewById<View>(R.id.tv_get_sms_code).isEnabled }

    @Test
    fun otpLoginFromThePasswordScreenReachesLoginSucceed() {
        val pwd = passwordScreen("13800000001")
        pwd.tap(R.id.tv_open_otp_login)
        val otp = opened(pwd, OtpLoginActivity::class.java)
        // A code typed before any was sent is refused on the screen.
        otp.type(R.id.et_sms_code, "123456")
        assertEquals(otp.getString(R.string.combo_otp_not_sent_toast), toastText())
        // create-captcha asks for no captcha page here, so the code is sent at once.
        otp.type(R.id.et_sms_code, "")
        otp.tap(R.id.tv_get_sms_code)
        otp.awaitCodeSent()
        otp.type(R.id.et_sms_code, "123456")
        s.awaitMessage("_LoginSucceed")
    }

    @Test
    fun aStoredLoginLogsInByTokenOrFromTheHistoryScreenWhereItCanBeForgotten() {
        s.logIn()
        // The game starts again without having logged out: Login logs in by the stored token.
        s.sent.reset()
        ComboSDKAndroidWrapper.Login()
        s.awaitMessage("_LoginSucceed")
        // After a logout, Login offers the stored login on the history screen.
        ComboSDKAndroidWrapper.Logout()
        s.awaitMessage("_LogoutSucceed")
        s.sent.reset()
        ComboSDKAndroidWrapper.Login()
        var history = opened(game, TokenLoginActivity::class.java)
        val stored = runBlocking(Dispatchers.IO) { HistoryAccountDB().loadAll()!! }
        assertEquals(listOf("u1001"), stored.map { it.userId })
        assertEquals(stored[0].mobile, history.findViewById<TextView>(R.id.tv_phone).text.toString())
        history.tap(R.id.btn_enter_game)
        s.awaitMessage("_LoginSucceed")
        ComboSDKAndroidWrapper.Logout()
        s.awaitMessage("_LogoutSucceed")

        // The chooser's delete, confirmed, forgets the stored login; with none left the phone
        // entry opens.
        ComboSDKAndroidWrapper.Login()
        history = opened(game, TokenLoginActivity::class.java)
        history.tap(R.id.rl_phone)
        val list = shadowOf(history.application).latestPopupWindow.contentView.findViewById<ListView>(R.id.lv_history_accounts)
        shadowOf(Looper.getMainLooper()).idle()
        tap(list.getChildAt(0).findViewById(R.id.privetec_account_ssrl_iv_delete))
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.combo_alert_dialog_btn_right))
        opened(history, MainLoginActivity::class.java)
        await("history emptied") { runBlocking(Dispatchers.IO) { HistoryAccountDB().loadAll().isNullOrEmpty() } }
    }

    @Test
    fun aStoredLoginWhoseTokenTheServerRefusesIsForgottenForThePhoneEntry() {
        runBlocking(Dispatchers.IO) { HistoryAccountDB().saveOrUpdate(AccountInfo("u1001", "tok_expired", "138****0001")) }
        ComboSDKAndroidWrapper.Login()
        val history = opened(game, TokenLoginActivity::class.java)
        history.tap(R.id.btn_enter_game)
        opened(history, MainLoginActivity::class.java)
        assertEquals("login token is not valid", toastText())
        await("history emptied") { runBlocking(Dispatchers.IO) { HistoryAccountDB().loadAll().isNullOrEmpty() } }
    }

    @Test
    fun deviceGrantAndRealNameComeBeforeLoginSucceed() {
        // Password login on a new device: the code the grant sends lets the login through.
        val pwd = passwordScreen("13800000003")
        pwd.type(R.id.et_pwd, "secret123")
        pwd.tap(R.id.btn_enter_game)
        val grant = opened(pwd, DeviceGrantActivity::class.java)
        grant.awaitCodeSent()
        grant.type(R.id.et_sms_code, "111111")
        s.awaitMessage("_LoginSucceed")
        ComboSDKAndroidWrapper.Logout()
        s.awaitMessage("_LogoutSucceed")
        s.sent.reset()

        // Another account than the stored one, from the history screen's phone entry: with no
        // real name, its code login goes on to the real-name screen.
        ComboSDKAndroidWrapper.Login()
        val history = opened(game, TokenLoginActivity::class.java)
        history.tap(R.id.tv_other_account)
        val otp = opened(phoneEntry(history, "13800000002"), OtpLoginActivity::class.java)
        otp.awaitCodeSent()
        otp.type(R.id.et_sms_code, "654321")
        val realName = opened(otp, RealNameLoginActivity::class.java)
        realName.findViewById<View>(R.id.et_name).type(R.id.combo_erl_et_content, "韩梅梅")
        realName.findViewById<View>(R.id.et_number).type(R.id.combo_erl_et_content, "11010119900101")
        realName.tap(R.id.btn_submit)
        // The local check refuses a card number that is not 18 characters long.
        assertEquals(realName.getString(R.string.combo_identity_card_invalid_toast), toastText())
        realName.findViewById<View>(R.id.et_number).type(R.id.combo_erl_et_content, "110101199001011234")
        realName.tap(R.id.btn_submit)
        s.awaitMessage("_LoginSucceed")
    }

    @Test
    fun anAccountInDeletionOffersTheWebsiteOrAnotherAccount() {
        val pwd = passwordScreen("13800000004")
        pwd.type(R.id.et_pwd, "secret123")
        pwd.tap(R.id.btn_enter_game)
        await("deletion dialog") {
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(R.id.combo_alert_dialog_tv_title) != null
        }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(pwd.getString(R.string.combo_login_account_deleting_dialog_title),
            dialog.findViewById<TextView>(R.id.combo_alert_dialog_tv_title).text.toString())
        tap(dialog.findViewById(R.id.combo_alert_dialog_btn_right))
        val site = s.awaitStarted(pwd)
        assertEquals(WebContentActivity::class.java.name, site.component?.className)
        assertEquals("${s.server.baseUrl()}/web/website", site.getStringExtra("url"))
        // Switch account: the account screens close and login starts again, from the stored login.
        tap(dialog.findViewById(R.id.combo_alert_dialog_btn_left))
        assertTrue(pwd.isFinishing)
        opened(pwd, TokenLoginActivity::class.java)
        assertFalse(s.sent.toString().contains("_LoginSucceed"))
    }

    @Test
    fun theAccountWebPagesOpenSignedInAndSupportOpensItsPage() {
        s.logIn()
        val web = "${s.server.baseUrl()}/web/account/api/login-with-token?user_id=u1001&token="
        fun pageFor(call: () -> Unit): String {
            call()
            val intent = s.awaitStarted(game)
            assertEquals(WebContentActivity::class.java.name, intent.component?.className)
            return intent.getStringExtra("url")!!
        }
        val change = pageFor { ComboSDKAndroidWrapper.ChangePassword() }
        assertTrue(change, change.startsWith(web) && change.endsWith("&landing_page=change_password"))
        val manage = pageFor { ComboSDKAndroidWrapper.ManageAccount() }
        assertTrue(manage, manage.startsWith(web) && !manage.contains("landing_page"))
        val delete = pageFor { ComboSDKAndroidWrapper.DeleteAccount() }
        assertTrue(delete, delete.startsWith(web) && delete.endsWith("&landing_page=delete_account"))
        assertEquals("${s.server.baseUrl()}/web/support", pageFor { ComboSDKAndroidWrapper.ContactSupport() })
    }

    @Test
    fun aThirdPartyLoginLinkedToAPhoneAccountLogsIn() {
        // A TapTap identity the server does not know is linked to a phone account.
        IdPManager.linkAccount(TapTapCredential("tap-new", "mac", 5))
        val link = opened(game, LinkActivity::class.java)
        link.type(R.id.et_content, "13800000001")
        link.tap(R.id.tv_get_sms_code)
        link.awaitCodeSent()
        link.type(R.id.et_sms_code, "123456")
        s.awaitMessage("_LoginSucceed")
        // The server now knows the TapTap identity (as the player's the phone account signs in as).
        val exists = URL("${s.server.baseUrl()}/v1/client/identity-exists?idp=taptap&external_id=tap-new").openConnection()
        exists.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString("demo:pk_demo".toByteArray()))
        assertEquals("{\"exists\":true}", exists.getInputStream().reader().readText())
    }

    @Test
    fun theKickOutDialogEndsTheLoginAndTellsTheGame() {
        s.logIn()
        // What the anti-addiction timer runs when a channel login's play time is up.
        IdPManager.kickOutRunnable.run()
        await("kick-out dialog") { (ShadowDialog.getLatestDialog() as? FangchenmiAlertDialog)?.isShowing == true }
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.combo_alert_dialog_btn_left))
        val line = s.awaitMessage("_KickOutSucceed")
        assertTrue(line, line.endsWith("{\"shouldExit\":false}"))
        assertEquals("null", ComboSDKAndroidWrapper.GetLoginInfo())
    }
}
