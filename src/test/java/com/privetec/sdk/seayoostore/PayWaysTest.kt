/*
 * Runs each purchase path end to end. The game's Purchase call opens the cashier, and a tap on
 * confirm sends the order's pay way on. Each test then waits for the Unity line the outcome
 * produces. GameSession s holds the server and the recorded lines, and it is set up anew before
 * every test. The recorded lines are cleared for each cashier, so a search only meets lines from
 * the current order.
 */
package com.privetec.sdk.seayoostore

import android.content.pm.PackageInfo
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import com.privetec.sdk.ComboSDKAndroidWrapper
import com.privetec.sdk.tap
import com.privetec.sdk.GameSession
import com.privetec.sdk.combo.view.AlertDialog
import com.privetec.sdk.seayoostore.utils.WeixinPayStateHelper
import com.privetec.sdk.seayoostore.view.ComboWXPayEntryActivity
import com.privetec.sdk.seayoostore.view.PrivetecStoreActivity
import com.privetec.sdk.seayoostore.view.WeiXinQRCodePayActivity
import com.privetec.sdk.seayoostore.view.WeixinH5PayActivity
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelpay.PayResp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Purchase through the wrapper with each pay way the cashier offers, against the stand-in server
 * (orders in stubs/standin/data/game.json), whose billing answers unpaid. Every outcome other than
 * a payment, cancel included, reaches Unity as _PurchaseFailed (StoreManager).
 */
@RunWith(RobolectricTestRunner::class)
class PayWaysTest {

    private lateinit var s: GameSession
    /**
     * The application is read lazily, so it is fetched inside a running test.
     */
    private val app by lazy { RuntimeEnvironment.getApplication() }

    @Before
    fun start() {
        s = GameSession()
        s.setup()
    }

    @After
    fun stop() = s.stop()

    /** Purchase from Unity's side; returns the cashier it opens for the order. */
    private fun openCashier(orderToken: String): PrivetecStoreActivity {
        // Clearing first means a second order in the same test cannot match the first order's
        // result line.
        s.sent.reset()
        ComboSDKAndroidWrapper.Purchase("""{"orderToken":"$orderToken","productDescription":"60 Gems"}""")
        val cashier = s.open(PrivetecStoreActivity::class.java, s.awaitStarted(s.game.get()))
        // Clicks share one 500 ms debounce across views (View.action).
        Thread.sleep(600)
        return cashier
    }

    private fun pay(orderToken: String): PrivetecStoreActivity =
        openCashier(orderToken).also { tap(it.findViewById(R.id.btn_confirm)) }

    /**
     * A package named com.tencent.mm in the shadow package manager makes WeChat appear installed.
     * The QR-code test leaves it out.
     */
    private fun installWeixin() =
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })

    /**
     * This spins the main looper until the condition holds. After 15 s it fails and lists every
     * line sent.
     */
    private fun idleUntil(what: String, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!done()) {
            if (System.currentTimeMillis() > deadline) throw AssertionError("no $what; sent: ${s.sent}")
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun alipayAppPayOfEitherVersionEndsUnpaidAsTheUsersCancel() {
        // Both order tokens go through the same steps within one test. The reset in openCashier
        // keeps the second pass from matching the first pass's line.
        for (order in listOf("ot_alipay", "ot_alipay_v2")) {
            pay(order)
            // The Alipay stand-in answers 6001 (left unpaid), which the store reports as a cancel.
            assertTrue(s.awaitMessage("_PurchaseFailed").contains("USER_CANCELLED"))
        }
    }

    @Test
    fun leavingTheCashierReportsTheCancel() {
        tap(openCashier("ot_demo_2").findViewById(R.id.iv_close))
        assertTrue(s.awaitMessage("_PurchaseFailed").contains("USER_CANCELLED"))
    }

    @Test
    fun aPaymentTheServerFindsPaidReachesUnityAsSucceeded() {
        // Switching the server's status to paid is what turns the same order ot_demo_2 into a
        // success.
        s.server.paymentStatus = "paid"
        pay("ot_demo_2")
        assertTrue(s.awaitMessage("_PurchaseSucceed").contains("ord_demo_2"))
    }

    @Test
    fun weixinAppPayResultComesBackThroughThePayEntryAsWeixinSendsIt() {
        installWeixin()
        val cashier = pay("ot_weixin_app")
        // The helper must show a pending payment before the reply is faked, so the request is
        // known to have gone out first.
        idleUntil("WeChat pay request") { WeixinPayStateHelper.isPaymentPending() }
        // WeChat answers <package>.wxapi.WXPayEntryActivity with the pay response, unpaid.
        val resp = PayResp().apply { errCode = -1; errStr = "not paid"; prepayId = "prepay_ord_weixin_app" }
        // send builds the intent WeChat would send to the app; the shadow only records it as
        // started.
        MMessageActV2.send(app, MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            targetClassName = app.packageName + ".wxapi.WXPayEntryActivity"
            content = "weixin://sendresp?appid=wx_standin"
            bundle = Bundle().also { resp.toBundle(it); it.putString("wx_token_key", "com.tencent.mm.openapi.token") }
        })
        val answer = shadowOf(app).nextStartedActivity
        // The intent names the .wxapi.WXPayEntryActivity alias, and resolving it checks that the
        // manifest's targetActivity leads to ComboWXPayEntryActivity.
        assertEquals(ComboWXPayEntryActivity::class.java.name, app.packageManager.resolveActivity(answer, 0)!!.activityInfo.targetActivity)
        s.open(ComboWXPayEntryActivity::class.java, answer)
        val failed = s.awaitMessage("_PurchaseFailed")
        assertTrue(failed, failed.contains("not paid"))
        // The result arriving through the entry activity also closes the cashier.
        assertTrue(cashier.isFinishing)
    }

    @Test
    fun weixinH5PayQueriesThePaymentWhenThePageFinishes() {
        installWeixin()
        val cashier = pay("ot_demo_1")
        val h5 = s.open(WeixinH5PayActivity::class.java, s.awaitStarted(cashier))
        val web = shadowOf(h5.findViewById<WebView>(R.id.web))
        assertEquals(s.server.baseUrl() + "/web/pay?order_id=ord_demo_1", web.lastLoadedUrl)
        // The page is loaded with the server's base URL as its Referer header.
        assertEquals(s.server.baseUrl(), web.lastAdditionalHttpHeaders["Referer"])
        // The page calls kingSoftInterface.onPayFinish(); the query finds it unpaid and says so.
        (web.getJavascriptInterface("kingSoftInterface") as WeixinH5PayActivity).onPayFinish()
        idleUntil("dialog") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        // Its one button, the acknowledge, closes it.
        val dialog = ShadowDialog.getLatestDialog()
        // A hidden right button shows the dialog is the one-button form.
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.combo_alert_dialog_btn_right).visibility)
        tap(dialog.findViewById(R.id.combo_alert_dialog_btn_left))
        assertFalse(dialog.isShowing)
        // The dialog tap used the debounce window, so the close tap must wait past it.
        Thread.sleep(600)
        tap(h5.findViewById(R.id.iv_close))
        // Closing this page after the unpaid query gives THIRD_PARTY_ERROR, whereas leaving the
        // cashier gives USER_CANCELLED.
        assertTrue(s.awaitMessage("_PurchaseFailed").contains("THIRD_PARTY_ERROR"))
    }

    @Test
    fun weixinNativePayShowsTheQrCodeAndEndsUnpaidOrExpired() {
        // WeChat is not installed here; this pay way shows a QR code instead.
        var cashier = pay("ot_weixin_native")
        var qr = s.open(WeiXinQRCodePayActivity::class.java, s.awaitStarted(cashier))
        // A non-null drawable shows the QR image was set on the view.
        assertNotNull(qr.findViewById<View>(R.id.weixin_qr_code_view).findViewById<ImageView>(R.id.iv_qr_code).drawable)
        // The first poll finds the order unpaid.
        assertTrue(s.awaitMessage("_PurchaseFailed").contains("THIRD_PARTY_ERROR"))
        // After the unpaid poll, the fail view stays visible on the open screen.
        assertEquals(View.VISIBLE, qr.findViewById<View>(R.id.weixin_qr_code_fail_view).visibility)

        cashier = pay("ot_weixin_native_expired")
        qr = s.open(WeiXinQRCodePayActivity::class.java, s.awaitStarted(cashier))
        // The expired view appears only after the main looper has run the screen's work for this
        // order.
        idleUntil("expired QR code") { qr.findViewById<View>(R.id.weixin_qr_code_expire_view).visibility == View.VISIBLE }
        Thread.sleep(600)
        tap(qr.findViewById(R.id.iv_close))
        // Closing from the expired view reports USER_CANCELLED, unlike the unpaid poll above.
        assertTrue(s.awaitMessage("_PurchaseFailed").contains("USER_CANCELLED"))
    }
}
