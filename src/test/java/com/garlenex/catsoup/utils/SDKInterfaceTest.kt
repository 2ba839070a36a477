/*
 * Checks SDKInterface's device, screen, clipboard, store-link and Unity message calls under
 * Robolectric. Before each test a fresh activity is built and set as UnityPlayer.currentActivity,
 * so the singleton's calls act on it. Anything sent to Unity is read back from what is printed to
 * System.out, which unityMessages captures. Each message's parameters are packed as a two-digit
 * item count, then for each item a four-digit length followed by the text.
 */
package com.garlenex.catsoup.utils

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.LocaleList
import android.os.Looper
import com.unity3d.player.UnityPlayer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class SDKInterfaceTest {

    private lateinit var activity: Activity
    /**
     * A getter, so getInstance() is called again on each use rather than once per test object.
     */
    private val sdk get() = SDKInterface.getInstance()

    @Before
    fun startGame() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Each test gets a new activity, and currentActivity is pointed at it, so the window,
        // clipboard and started intents the tests inspect belong to this activity.
        UnityPlayer.currentActivity = activity
    }

    // The lines the Unity stand-in prints while block runs, main looper idled.
    private fun unityMessages(block: () -> Unit): List<String> {
        val out = System.out
        val captured = ByteArrayOutputStream()
        // With autoflush on, each printed line reaches the buffer at once. The finally block puts
        // the real stdout back even if block or idle throws, so later output is not lost into this
        // buffer.
        System.setOut(PrintStream(captured, true))
        try {
            block()
            // Idling the main looper runs work the call posted there, so messages sent from a
            // posted task are captured too.
            shadowOf(Looper.getMainLooper()).idle()
        } finally {
            System.setOut(out)
        }
        // Blank lines are dropped, including the empty last element that lines() yields after the
        // final newline.
        return captured.toString().lines().filter { it.isNotEmpty() }
    }

    @Test
    fun initSdkReportsSuccessInThePackedFormat() {
        val messages = unityMessages { sdk.InitSDK("zh-CN", false) }
        // Unpacked: count 02, then "0001" plus "1", then "0000" for an empty second item, in the
        // format the PackageParam test below spells out.
        assertTrue(messages.toString(), "UnitySendMessage ThirdPartyWrapper.InitSDKResult 02000110000" in messages)
    }

    @Test
    fun packageParamWritesCountThenLengthAndTextPerItem() {
        // "1" becomes length 0001 plus its text, null becomes 0000 with no text, and "hello"
        // becomes 0005hello. With no arguments only the count 00 is left.
        assertEquals("03" + "00011" + "0000" + "0005hello", SDKInterface.PackageParam("1", null, "hello"))
        assertEquals("00", SDKInterface.PackageParam())
    }

    @Test
    fun deviceAndAppGettersReadTheSystem() {
        ShadowBuild.setModel("Cat Phone")
        ShadowBuild.setVersionRelease("14")
        val systemLocales = LocaleList.getDefault()
        // The default locale list is set to zh-CN so the language getter has a known answer, and
        // it is put back after that assertion.
        LocaleList.setDefault(LocaleList(Locale("zh", "CN")))
        // Robolectric's package info for the app is edited in place, so getVersionCode reads 6501.
        shadowOf(activity.packageManager).getInternalMutablePackageInfo(activity.packageName).versionCode = 6501

        assertEquals("Cat Phone", sdk.GetDeviceName())
        assertEquals("14", sdk.GetSystemVersion())
        assertEquals("zh-CN", sdk.GetSystemLanguage())
        LocaleList.setDefault(systemLocales)
        assertEquals("com.privetec.sdk", sdk.getAppPackageName(activity))
        assertEquals(6501, sdk.getVersionCode(activity))
    }

    @Test
    fun screenBrightnessIsSetCappedAtFullAndReadBack() {
        sdk.SetScreenBrightness(0.3f)
        assertEquals(0.3f, sdk.GetScreenBrightness(), 0f)
        // 1.5 is above full brightness, so the window's attribute ends at 1.0. It is read from the
        // window directly, not through the getter.
        sdk.SetScreenBrightness(1.5f)
        assertEquals(1.0f, activity.window.attributes.screenBrightness, 0f)
    }

    @Test
    fun toastShowsTheText() {
        sdk.showToast("saved")
        assertEquals("saved", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun loadFileReadsAnAssetOrGivesNull() {
        val expected = activity.assets.open("ComboSDK.json").use { it.readBytes() }
        assertArrayEquals(expected, sdk.LoadFile("ComboSDK.json"))
        assertNull(sdk.LoadFile("missing.bin"))
    }

    @Test
    fun copyToClipboardPutsThePlainText() {
        sdk.CopyToClipboard("GIFT-2024")
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("GIFT-2024", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun jumpToAppStoreViewsTheUrlInTheGivenMarket() {
        sdk.JumpToAppStore("market://details?id=com.kgame.catssoup", "com.android.vending")
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(Uri.parse("market://details?id=com.kgame.catssoup"), intent.data)
        assertEquals("com.android.vending", intent.`package`)

        // An empty URL starts no activity.
        sdk.JumpToAppStore("", "com.android.vending")
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun openUrlSchemeViewsTheUrlInANewTask() {
        assertTrue(sdk.OpenUrlScheme("catsoup://gift?code=1"))
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(Uri.parse("catsoup://gift?code=1"), intent.data)
        // The flag is checked by masking because other flags may be set alongside it.
        assertTrue(intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
    }

    @Test
    fun notchFitReportsTheScreenWithoutNotch() {
        val messages = unityMessages { sdk.onCreate(activity) }
        // Three items, each "0001" followed by "0", on a Robolectric screen that has no notch.
        assertTrue(messages.toString(), "UnitySendMessage ThirdPartyWrapper.InitNotchFitModeResult 03000100001000010" in messages)
    }
}
