/*
 * Robolectric tests of the store's cashier and WeChat QR screens, run against a StandInServer
 * whose base URL both ComboClient and PrivetecStore are set up with. setUp wires the SDK before
 * any test runs, and a Recorder on the Bus collects the purchase outcome messages. openCashier
 * drives a real purchase call and opens the cashier from the intent it starts. awaitEvent pumps
 * the main looper until an outcome arrives. tearDown closes every screen a test opened before the
 * server goes down.
 */
package com.privetec.sdk.seayoostore

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import com.privetec.sdk.combo.interfaces.StoreParameters
import com.privetec.sdk.combo.model.PurchaseCancelMessage
import com.privetec.sdk.combo.model.PurchaseFailMessage
import com.privetec.sdk.combo.model.PurchaseSuccessMessage
import com.privetec.sdk.combo.model.payment.Order
import com.privetec.sdk.combo.model.payment.PrivetecPurchaseOptions
import com.privetec.sdk.combo.networking.ComboClient
import com.privetec.sdk.core.bus.Bus
import com.privetec.sdk.core.utils.ApplicationContextProvider
import com.privetec.sdk.seayoostore.networking.PrivetecStoreManager
import com.privetec.sdk.seayoostore.view.PrivetecStoreActivity
import com.privetec.sdk.seayoostore.view.WeiXinQRCodePayActivity
import com.privetec.sdk.tap
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class PrivetecStoreTest {

    /**
     * EventBus delivers each fail, cancel or success message to the method whose parameter type
     * matches it, and the list keeps them in arrival order.
     */
    class Recorder {
        val events = mutableListOf<Any>()
        @Subscribe fun fail(m: PurchaseFailMessage) { events.add(m) }
        @Subscribe fun cancel(m: PurchaseCancelMessage) { events.add(m) }
        @Subscribe fun success(m: PurchaseSuccessMessage) { events.add(m) }
    }

    private lateinit var server: StandInServer
    /**
     * JUnit makes a new test instance per test method, so each test starts with an empty recorder.
     */
    private val recorder = Recorder()
    /**
     * Every activity controller a test builds, kept so tearDown can close it.
     */
    private val screens = mutableListOf<ActivityController<*>>()

    @Before
    fun setUp() {
        // Robolectric does not create content providers by itself, so this provider is created
        // before any SDK code below runs.
        Robolectric.setupContentProvider(ApplicationContextProvider::class.java)
        // The URL is read back with baseUrl() rather than fixed, so the client, the store and the
        // tests follow whatever address the server took.
        server = StandInServer.start(0)
        ComboClient.init(server.baseUrl(), "demo", "pk_demo", "default", emptyMap())
        PrivetecStore().setup(RuntimeEnvironment.getApplication(), StoreParameters(server.baseUrl(), "demo", "pk_demo", "default"))
        // Registered after setup, so the recorder only sees messages from the test itself.
        Bus.register(recorder)
    }

    @After
    fun tearDown() {
        // Destroyed as the system destroys finished screens, so finishAll meets none in a later test.
        screens.forEach { it.close() }
        Bus.unregister(recorder)
        server.stop()
    }

    /** Purchases the order the stand-in knows under the token and returns the cashier it opened. */
    private fun openCashier(token: String, order: Order, methods: List<String>): PrivetecStoreActivity {
        // Built through setup() so the host activity is resumed and can start the cashier.
        val game = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Clicks share one 500 ms debounce across views (View.action), so an earlier test's click
        // must be older than that.
        Thread.sleep(600)
        // Robolectric does not launch started activities, so the next line takes the intent
        // purchase started and the cashier is built from it by hand.
        PrivetecStore().purchase(game, order, PrivetecPurchaseOptions(methods, token))
        val intent = shadowOf(game).nextStartedActivity
        return Robolectric.buildActivity(PrivetecStoreActivity::class.java, intent).setup().also { screens.add(it) }.get()
    }

    /**
     * Each round runs whatever is queued on the main looper, then sleeps 20 ms so work on other
     * threads can move on, for at most 10 seconds.
     */
    private fun awaitEvent(): Any {
        val end = System.currentTimeMillis() + 10_000
        while (recorder.events.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // Fails with 0 if nothing arrived in time, and also if a second outcome was posted.
        assertEquals(1, recorder.events.size)
        return recorder.events[0]
    }

    @Test
    fun cashierShowsThePayWaysAndSandboxEndsUnpaid() {
        // Only privetec_sandbox is offered, so only its row should show on the cashier.
        val cashier = openCashier("ot_demo_2", Order(3000, "CNY", "ord_demo_2", "gems_300", "300 Gems", 1), listOf("privetec_sandbox"))
        assertEquals("300 Gems", cashier.findViewById<android.widget.TextView>(R.id.tv_product_des).text.toString())
        // The order's amount of 3000 shows as "30", a hundredth of it.
        assertEquals("30", cashier.findViewById<android.widget.TextView>(R.id.tv_product_total_price).text.toString())
        assertEquals(View.VISIBLE, cashier.findViewById<View>(R.id.ll_sandbox).visibility)
        assertEquals(View.GONE, cashier.findViewById<View>(R.id.ll_zfb).visibility)
        assertEquals(View.GONE, cashier.findViewById<View>(R.id.ll_weixin).visibility)

        tap(cashier.findViewById(R.id.btn_confirm))
        // request-payment, then query-payment, which the stand-in answers unpaid.
        assertTrue(awaitEvent() is PurchaseFailMessage)
        assertTrue(cashier.isFinishing)
    }

    @Test
    fun closingTheCashierReportsTheCancel() {
        // Three pay ways are offered, but closing must report a cancel whichever is chosen.
        val cashier = openCashier("ot_demo_1", Order(600, "CNY", "ord_demo_1", "gems_60", "60 Gems", 1), listOf("privetec_sandbox", "alipay_app", "weixin_h5"))
        tap(cashier.findViewById(R.id.iv_close))
        assertTrue(awaitEvent() is PurchaseCancelMessage)
    }

    @Test
    fun aQrCodePastItsExpiryShowsTheExpiredView() {
        // Set before the QR screen is built, because that screen is started here without going
        // through purchase.
        PrivetecStoreManager.curOrder = Order(600, "CNY", "ord_demo_1", "gems_60", "60 Gems", 1)
        val intent = Intent(RuntimeEnvironment.getApplication(), WeiXinQRCodePayActivity::class.java)
            .putExtra("code_url", server.baseUrl() + "/web/pay?order_id=ord_demo_1")
            .putExtra("time_expire", System.currentTimeMillis() / 1000 - 1)
        val qr = Robolectric.buildActivity(WeiXinQRCodePayActivity::class.java, intent).setup().also { screens.add(it) }.get()
        // Runs whatever the screen posted during setup before its views are checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, qr.findViewById<View>(R.id.weixin_qr_code_expire_view).visibility)
        assertEquals(View.GONE, qr.findViewById<View>(R.id.weixin_qr_code_view).visibility)
    }
}
