/*
 * Drives JSInterface.postMessage with JSON commands, as a web page would, and records what reaches
 * the JSInterfaceCallBack: replies through callBack, captcha results and close. It then attaches
 * the bridge to a WebView on ComboSDKMainActivity through setupJavaScriptInterface. Last, it
 * checks that the save_image_to_photos reply comes back as JavaScript evaluated in the page. Each
 * reply names its command under cmd and puts its result under response.
 */
package com.privetec.sdk.combo.view.web

import android.content.Context
import android.os.Looper
import android.webkit.WebView
import com.privetec.sdk.ComboSDKMainActivity
import com.privetec.sdk.api.ComboSDK
import com.privetec.sdk.combo.utils.setupJavaScriptInterface
import com.privetec.sdk.core.utils.ApplicationContextProvider
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class JSInterfaceTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        Robolectric.setupContentProvider(ApplicationContextProvider::class.java)
        if (ComboSDK.instance.distro.isEmpty()) {
            // The host's part, as ComboSDKApplication does: reads ComboSDK.json and loads the modules.
            ComboSDK.instance.onApplicationAttachBaseContext(RuntimeEnvironment.getApplication())
            ComboSDK.instance.onApplicationCreate(RuntimeEnvironment.getApplication())
        }
    }

    @Test
    fun pageCommandsReachTheHostAndRepliesGoBackByCmd() {
        // Each callBack string is parsed, so a reply that is not valid JSON fails the test right
        // there.
        val replies = mutableListOf<JSONObject>()
        var closed = false
        var captcha: Pair<String, String>? = null
        val bridge = JSInterface(context, object : JSInterfaceCallBack {
            override fun close() {
                closed = true
            }

            override fun captchaResult(captchaId: String, captchaResult: String) {
                captcha = captchaId to captchaResult
            }

            override fun callBack(responseJson: String) {
                replies += JSONObject(responseJson)
            }
        })

        bridge.postMessage("""{"cmd":"list"}""")
        // The list reply is already there when postMessage returns, so single() finds exactly one
        // reply.
        val list = replies.single()
        assertEquals("list", list.getString("cmd"))
        val cmds = list.getJSONObject("response").getJSONArray("supported_cmds")
        val names = (0 until cmds.length()).map { cmds.getString(it) }
        // The list is compared in order, so adding or reordering a supported command means
        // updating it here.
        assertEquals(
            listOf("close", "open_in_browser", "list", "open_url", "open_short_link", "captcha_result",
                "game_assets", "get_available_share_targets", "share", "save_image_to_photos"),
            names
        )

        // The local server is off until the parameters turn it on.
        bridge.postMessage("""{"cmd":"game_assets"}""")
        assertEquals("game_assets", replies.last().getString("cmd"))
        assertFalse(replies.last().getJSONObject("response").getBoolean("available"))

        // captcha_result goes to captchaResult and not to callBack; the reply count below relies
        // on that.
        bridge.postMessage("""{"cmd":"captcha_result","args":{"captcha_id":"c1","captcha_result":"r1"}}""")
        assertEquals("c1" to "r1", captcha)

        // Unknown commands and broken JSON are dropped without a reply.
        bridge.postMessage("""{"cmd":"fly"}""")
        bridge.postMessage("not json")
        // The two replies are list and game_assets. captcha_result, the unknown command and the
        // broken JSON add none.
        assertEquals(2, replies.size)

        bridge.postMessage("""{"cmd":"close"}""")
        assertTrue(closed)

        // The announcements page's bridge on the game's plain activity saves a data-URL image.
        val game = Robolectric.buildActivity(ComboSDKMainActivity::class.java).setup().get()
        // setupJavaScriptInterface registers the bridge on the WebView under the name "combo",
        // which is how the shadow finds it.
        val page = shadowOf(WebView(game).apply { setupJavaScriptInterface(game) {} })
        (page.getJavascriptInterface("combo") as JSInterface).postMessage("""{"cmd":"save_image_to_photos","args":{"image_url":
            "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII="}}""")
        // The reply does not arrive during postMessage, so the test runs the main looper and polls
        // for up to 15 seconds until the WebView evaluates it.
        val deadline = System.currentTimeMillis() + 15_000
        while (page.lastEvaluatedJavascript == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // An empty error string marks success. The reply JSON reaches window.handleComboCallback
        // as a quoted JavaScript string literal.
        val answer = JSONObject.quote("""{"cmd":"save_image_to_photos","response":{"error":""}}""")
        assertEquals("window.handleComboCallback($answer)", page.lastEvaluatedJavascript)
    }
}
