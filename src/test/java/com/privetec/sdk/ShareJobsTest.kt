/*
 * Drives shares from Unity's Share call, and for text from ComboSDK.share, to each share target.
 * Each receiving app is played by hand: its package is installed in Robolectric's package manager
 * or left out, the intent the game starts is checked, and the answer comes through an entry
 * activity, an activity result, a broadcast, or just the game returning to the front. result()
 * checks that each Unity share produced exactly one _Share message, then clears the buffer. Shared
 * files are read back through the module's content provider to show the receiving app could open
 * them.
 */
package com.privetec.sdk

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import com.privetec.sdk.api.ComboSDK
import com.privetec.sdk.api.ComboSDKShareListener
import com.privetec.sdk.api.model.ComboSDKResult
import com.privetec.sdk.api.model.options.ComboSDKShareTarget
import com.privetec.sdk.api.model.options.ComboSDKTextShareOptions
import com.privetec.sdk.douyin.open.DouYinEntryActivity
import com.privetec.sdk.seayooaccount.R
import com.privetec.sdk.seayooaccount.view.MainLoginActivity
import com.privetec.sdk.weixin.ComboWXEntryActivity
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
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
import java.io.File

/**
 * Shares from Unity through ComboSDKAndroidWrapper to each target the loaded modules offer. Each
 * vendor app is played as the phone would: installed or not, taking the share by intent with the
 * files as content URIs, and answering through the SDK's entry activity, activity result or the
 * game coming back to the front.
 */
@RunWith(RobolectricTestRunner::class)
class ShareJobsTest {
    private lateinit var s: GameSession
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Lazy, so each file is written only after Robolectric's application exists, and only once per
     * test object.
     */
    private val image by lazy { file("shot.png") }
    private val video by lazy { file("clip.mp4") }

    @Before
    fun start() {
        s = GameSession()
        s.setup()
    }

    @After
    fun stop() = s.stop()

    private fun file(name: String): String {
        val f = File(app.filesDir, name)
        // Writes a real 8x8 PNG so the file is not empty and its length can be compared through
        // the provider. The .mp4 file gets the same PNG bytes, since only its name and size are
        // checked.
        f.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        return f.absolutePath
    }

    /**
     * Installs a package at version 30.0.0. A signature is attached only when one is given.
     */
    private fun install(pkg: String, signature: String? = null) =
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = pkg; versionName = "30.0.0"; signatures = signature?.let { arrayOf(Signature(it)) }
        })

    /** Unity's share call and the message it gets back, then cleared for the next share. */
    private fun share(type: String, json: String, method: String? = null): String? {
        ComboSDKAndroidWrapper.Share(type, json)
        // With no method the call returns null at once, and the test reads the started intent
        // itself.
        return method?.let { result(it) }
    }

    private fun result(method: String): String = s.awaitMessage(method).also {
        // One answer a share.
        assertEquals(s.sent.toString(), 1, s.sent.toString().lines().count { it.contains("ComboSDKAndroidBridge._Share") })
        // Cleared so the next share's count starts from zero.
        s.sent.reset()
    }

    /** A text share (Unity's Share takes no text type, so through ComboSDK as the Kotlin side joins it). */
    private fun shareText(target: ComboSDKShareTarget): MutableList<ComboSDKResult<*>> {
        val results = mutableListOf<ComboSDKResult<*>>()
        val options = ComboSDKTextShareOptions(text = "hi").apply { this.target = target }
        // The listener adds each result to the list that await() polls.
        ComboSDK.instance.share(s.game.get(), options, object : ComboSDKShareListener {
            override fun onShare(result: ComboSDKResult<com.privetec.sdk.api.model.ComboSDKShareResult?>) { results.add(result) }
        })
        return results
    }

    private fun await(results: List<ComboSDKResult<*>>): ComboSDKResult<*> {
        // Up to 500 rounds of 20 ms, about 10 seconds in all, idling the main looper each round.
        repeat(500) {
            results.firstOrNull()?.let { return it }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        throw AssertionError("no share result")
    }

    /** The share handed to the vendor app, which comes to the front. */
    private fun handedTo(pkg: String): Intent {
        val intent = s.awaitStarted(s.game.get())
        // The receiving app may be named by the intent's package or by its component.
        assertEquals(pkg, intent.`package` ?: intent.component?.packageName)
        // Pausing and stopping the game plays the other app coming to the front. Some targets
        // treat the game's later return as the end of the share.
        s.game.pause().stop()
        return intent
    }

    /** A file the share hands over: a content URI of the module's file provider, naming the file. */
    private fun assertSharedFile(uri: Uri?, authority: String, path: String = image) {
        assertEquals(authority, uri?.authority)
        // A FileProvider queried with no projection returns the display name in column 0 and the
        // size in column 1. Matching both against the file shows the URI reaches the written file.
        app.contentResolver.query(uri!!, null, null, null, null)!!.use {
            assertTrue(it.moveToFirst())
            assertEquals(File(path).name, it.getString(0))
            assertEquals(File(path).length(), it.getLong(1))
        }
    }

    /**
     * The typed getParcelableExtra overload needs API 33 or higher.
     */
    private fun stream(intent: Intent): Uri? = intent.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)

    /** The game is in front again. */
    private fun back() {
        // restart() then resume() brings the stopped game back to the front, running its onRestart
        // and onResume.
        s.game.restart().resume()
    }

    @Test
    fun availableTargetsAreTheLoadedShareModulesAndOthersFail() {
        // The order is the one the wrapper returns. Target 1 is not among them, so a share to it
        // fails.
        assertEquals("""["SYSTEM","WEIXIN","AGORA","DOUYIN","WEIBO"]""", ComboSDKAndroidWrapper.GetAvailableShareTargets())
        val failed = share("ImageShareOptions", """{"Target":1,"ImageUrl":"$image"}""", "_ShareFailed")!!
        assertTrue(failed, failed.contains("TARGET_NOT_SUPPORT"))
    }

    @Test
    fun systemShareOpensTheChooserAndChecksItsArguments() {
        // No method is passed, so the chooser intent is read first and the success message after.
        share("ImageShareOptions", """{"Target":0,"Text":"hi","ImageUrl":"$image"}""")
        val chooser = s.awaitStarted(s.game.get())
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        // The image goes as EXTRA_STREAM on the inner send intent, through the combosdk file
        // provider.
        assertSharedFile(stream(send), "com.privetec.sdk.combosdk.FILE_PROVIDER")
        result("_ShareSucceed")
        // This share's success is awaited straight away, so its chooser intent is read afterwards.
        share("LinkShareOptions", """{"Target":0,"Title":"Tips","Text":"see","LinkUrl":"https://example.com/x"}""", "_ShareSucceed")
        val link = s.awaitStarted(s.game.get())
        assertEquals(Intent.ACTION_CHOOSER, link.action)
        // Only the keys lose their capital: the title reaches the share as Unity sent it.
        assertEquals("Tips", link.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getStringExtra(Intent.EXTRA_SUBJECT))
        assertTrue(await(shareText(ComboSDKShareTarget.SYSTEM)) is ComboSDKResult.Success)
        // The chooser takes no video, and an image must be a file.
        assertTrue(share("VideoShareOptions", """{"Target":0,"VideoUrl":"$video"}""", "_ShareFailed")!!.contains("INVALID_ARGUMENTS"))
        assertTrue(share("ImageShareOptions", """{"Target":0,"ImageUrl":"/none.png"}""", "_ShareFailed")!!.contains("INVALID_ARGUMENTS"))
    }

    @Test
    fun weixinHandsSharesToWeChatAndItsAnswerComesBackThroughTheEntryActivity() {
        // Until WeChat is installed, a share fails at once with APP_NOT_INSTALL.
        assertTrue(share("ImageShareOptions", """{"Target":3,"Scene":0,"ImageUrl":"$image"}""", "_ShareFailed")!!.contains("APP_NOT_INSTALL"))
        installWeChat()

        share("ImageShareOptions", """{"Target":3,"Scene":0,"Title":"t","Text":"hi","ImageUrl":"$image"}""")
        val req = handedTo("com.tencent.mm")
        // Scene 0 maps to WXSceneSession. In the shares below, Scene 2 maps to WXSceneFavorite and
        // Scene 1 to WXSceneTimeline.
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1))
        // WeChat gets the image as a content URI string under the weixin module's provider
        // authority.
        assertSharedFile(Uri.parse(req.getStringExtra("_wximageobject_imagePath")), "com.privetec.sdk.combo.weixin.provider")
        // The answer reaches the entry activity while the game is stopped. Only after back() is
        // the single result expected.
        answerFromWeChat(SendMessageToWX.Resp().apply { errCode = 0 })
        back()
        result("_ShareSucceed")

        share("VideoShareOptions", """{"Target":3,"Scene":2,"Title":"t","VideoUrl":"https://example.com/v.mp4"}""")
        assertEquals(SendMessageToWX.Req.WXSceneFavorite, handedTo("com.tencent.mm").getIntExtra("_wxapi_sendmessagetowx_req_scene", -1))
        // errCode -2 is reported to Unity as USER_CANCELLED.
        answerFromWeChat(SendMessageToWX.Resp().apply { errCode = -2 })
        back()
        assertTrue(result("_ShareFailed").contains("USER_CANCELLED"))

        // WeChat gives no answer: the game coming back to the front counts as shared.
        share("LinkShareOptions", """{"Target":3,"Scene":1,"Title":"t","LinkUrl":"https://example.com/x"}""")
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, handedTo("com.tencent.mm").getIntExtra("_wxapi_sendmessagetowx_req_scene", -1))
        back()
        result("_ShareSucceed")

        val text = shareText(ComboSDKShareTarget.WEIXIN)
        // The text share's string is handed over as _wxtextobject_text.
        assertEquals("hi", handedTo("com.tencent.mm").getStringExtra("_wxtextobject_text"))
        answerFromWeChat(SendMessageToWX.Resp().apply { errCode = 0 })
        back()
        assertTrue(await(text) is ComboSDKResult.Success)
    }

    /** WeChat as on a phone: signed with WeChat's certificate, which the WeChat SDK checks. */
    private fun installWeChat() {
        // The expected signature is read from the WeChat SDK's private constant, so the installed
        // package passes that SDK's signer check.
        val cert = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm")
            .getDeclaredField("WX_APP_SIGNATURE").apply { isAccessible = true }.get(null) as String
        install("com.tencent.mm", cert)
        // The WeChat SDK asks WeChat's server about a shared link when the app holds INTERNET;
        // here it does not, so no request leaves the machine.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).requestedPermissions = arrayOf()
    }

    @Test
    fun weixinLoginFromThePhoneScreenSignsInWithTheCodeWeChatSendsBack() {
        installWeChat()
        ComboSDKAndroidWrapper.Login()
        val screen = s.open(MainLoginActivity::class.java, s.awaitStarted(s.game.get()))
        // iv_protocol is tapped before iv_weixin, in the order a player would tap them.
        tap(screen.findViewById(R.id.iv_protocol))
        tap(screen.findViewById(R.id.iv_weixin))
        val req = handedTo("com.tencent.mm")
        // The login request asks WeChat for the snsapi_userinfo scope.
        assertEquals("snsapi_userinfo", req.getStringExtra("_wxapi_sendauth_req_scope"))
        // The answer carries the code, and the login that follows reports weixin.
        answerFromWeChat(SendAuth.Resp().apply { errCode = 0; code = "wx-code-1" })
        back()
        val login = s.awaitMessage("_LoginSucceed")
        assertTrue(login, login.contains("weixin"))
    }

    /** The answer WeChat sends back to the game's WXEntryActivity, in WeChat's intent form. */
    private fun answerFromWeChat(resp: BaseResp) {
        val content = "weixin://sendresp"
        // The same content, SDK version and package values go into both the extras and the
        // checksum, so the two agree.
        val sdkVersion = 638067200
        // The response writes its own fields into the bundle through toBundle.
        val back = Intent().putExtras(Bundle().also { resp.toBundle(it) })
            .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
            .putExtra("_mmessage_sdkVersion", sdkVersion)
            .putExtra("_mmessage_appPackage", "com.tencent.mm")
            .putExtra("_mmessage_content", content)
            .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.b.a(content, sdkVersion, "com.tencent.mm"))
        // Building the SDK's entry activity with this intent is how WeChat's answer reaches the
        // game.
        Robolectric.buildActivity(ComboWXEntryActivity::class.java, back).setup()
    }

    @Test
    fun weiboHandsSharesToWeiboAndReadsItsActivityResult() {
        // Target 4 first fails with APP_NOT_INSTALL, until com.sina.weibo is installed.
        assertTrue(share("ImageShareOptions", """{"Target":4,"Text":"hi","ImageUrl":"$image"}""", "_ShareFailed")!!.contains("APP_NOT_INSTALL"))
        install("com.sina.weibo")
        share("ImageShareOptions", """{"Target":4,"Text":"hi","ImageUrl":"$image"}""")
        val req = handedTo("com.sina.weibo")
        assertEquals("hi", req.getStringExtra(Intent.EXTRA_TEXT))
        assertSharedFile(stream(req), "com.privetec.sdk.wbsdk.fileprovider")
        // The answer comes to the game as an activity result, with the error code as an extra.
        // RESULT_OK with code 0 gives _ShareSucceed.
        shadowOf(s.game.get()).receiveResult(req, Activity.RESULT_OK, Intent().putExtra("_weibo_resp_errcode", 0))
        back()
        result("_ShareSucceed")

        share("VideoShareOptions", """{"Target":4,"Text":"hi","VideoUrl":"$video"}""")
        val videoReq = handedTo("com.sina.weibo")
        assertSharedFile(stream(videoReq), "com.privetec.sdk.wbsdk.fileprovider", video)
        // RESULT_CANCELED with code 1 is reported as USER_CANCELLED.
        shadowOf(s.game.get()).receiveResult(videoReq, Activity.RESULT_CANCELED, Intent().putExtra("_weibo_resp_errcode", 1))
        back()
        assertTrue(result("_ShareFailed").contains("USER_CANCELLED"))

        val text = shareText(ComboSDKShareTarget.WEIBO)
        val textReq = handedTo("com.sina.weibo")
        assertEquals("hi", textReq.getStringExtra(Intent.EXTRA_TEXT))
        shadowOf(s.game.get()).receiveResult(textReq, Activity.RESULT_OK, Intent().putExtra("_weibo_resp_errcode", 0))
        back()
        assertTrue(await(text) is ComboSDKResult.Success)

        // Target 4 takes no links, so a link share fails with TYPE_NOT_SUPPORT.
        assertTrue(share("LinkShareOptions", """{"Target":4,"LinkUrl":"https://example.com/x"}""", "_ShareFailed")!!.contains("TYPE_NOT_SUPPORT"))
    }

    @Test
    fun douyinHandsImagesAndVideosToDouyinAndTheAnswerComesToItsEntryActivity() {
        assertTrue(share("ImageShareOptions", """{"Target":5,"Scene":3,"ImageUrl":"$image"}""", "_ShareFailed")!!.contains("APP_NOT_INSTALL"))
        install("com.ss.android.ugc.aweme")
        share("ImageShareOptions", """{"Target":5,"Scene":3,"Text":"hi","ImageUrl":"$image"}""")
        val req = handedTo("com.ss.android.ugc.aweme")
        assertSharedFile(stream(req), "com.privetec.sdk.combo.douyin.provider")
        // The request names DouYinEntryActivity as the activity that should receive the answer.
        assertEquals(DouYinEntryActivity::class.java.canonicalName, req.getStringExtra("_aweme_open_sdk_params_caller_local_entry"))
        // Douyin answers to the activity the request named.
        val answer = Intent().putExtra("_aweme_open_sdk_params_type", "share")
            .putExtra("_aweme_open_sdk_params_sub_error_code", 20000)
        // The test sends share type with sub error code 20000, and the SDK reports it as success.
        Robolectric.buildActivity(DouYinEntryActivity::class.java, answer).setup()
        back()
        result("_ShareSucceed")

        // No answer: the game coming back after it was stopped counts as shared.
        share("VideoShareOptions", """{"Target":5,"Scene":4,"Text":"hi","VideoUrl":"$video"}""")
        assertSharedFile(stream(handedTo("com.ss.android.ugc.aweme")), "com.privetec.sdk.combo.douyin.provider", video)
        back()
        result("_ShareSucceed")

        // To a contact, and the user stays in Douyin: Douyin tells the game by a broadcast.
        share("ImageShareOptions", """{"Target":5,"Scene":5,"ImageUrl":"$image"}""")
        assertEquals("share_to_contact", handedTo("com.ss.android.ugc.aweme").getStringExtra("_aweme_open_sdk_params_type"))
        // The broadcast arrives while the game is still stopped, and the result comes before
        // back(). back() then brings the game to the front for the next share.
        app.sendBroadcast(Intent("com.aweme.opensdk.action.stay.in.dy.im"))
        result("_ShareSucceed")
        back()

        // Scene 5 takes an image but not a video.
        assertTrue(share("VideoShareOptions", """{"Target":5,"Scene":5,"VideoUrl":"$video"}""", "_ShareFailed")!!.contains("SCENE_NOT_SUPPORT"))
        assertTrue(share("LinkShareOptions", """{"Target":5,"Scene":3,"LinkUrl":"https://example.com/x"}""", "_ShareFailed")!!.contains("TYPE_NOT_SUPPORT"))
    }

    @Test
    fun xiaohongshuTakesImagesAndVideosAsNotes() {
        assertTrue(share("ImageShareOptions", """{"Target":2,"ImageUrl":"$image"}""", "_ShareFailed")!!.contains("APP_NOT_INSTALL"))
        install("com.xingin.xhs")
        share("ImageShareOptions", """{"Target":2,"Title":"t","Text":"hi","ImageUrl":"$image"}""")
        val req = handedTo("com.xingin.xhs")
        assertEquals("hi", req.getStringExtra(Intent.EXTRA_TEXT))
        // Target 2 hands files through the agora module's provider. No answer is sent, so the
        // game's return alone yields success.
        assertSharedFile(stream(req), "com.privetec.sdk.combo.agora.provider")
        back()
        result("_ShareSucceed")
        // A cover image is passed, but only the video's URI is checked.
        share("VideoShareOptions", """{"Target":2,"Title":"t","VideoUrl":"$video","VideoCoverUrl":"$image"}""")
        assertSharedFile(stream(handedTo("com.xingin.xhs")), "com.privetec.sdk.combo.agora.provider", video)
        back()
        result("_ShareSucceed")
        // Target 2 takes no links, so a link share fails with TYPE_NOT_SUPPORT.
        assertTrue(share("LinkShareOptions", """{"Target":2,"LinkUrl":"https://example.com/x"}""", "_ShareFailed")!!.contains("TYPE_NOT_SUPPORT"))
    }
}
