package com.privetec.sdk

import android.os.Looper
import android.provider.Settings
import com.privetec.sdk.api.ComboSDK
import com.privetec.sdk.combo.Combo
import com.privetec.sdk.combo.SetupListener
import com.privetec.sdk.combo.model.SetupOptions
import com.privetec.sdk.combo.model.error.InternalError
import com.unity3d.player.UnityPlayer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The Unity route: each call goes in through a static method of ComboSDKAndroidWrapper, and its
 * result comes back as a UnitySendMessage line, against the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
class ComboSDKAndroidWrapperTest {

    private lateinit var s: GameSession
    private val sent get() = s.sent

    @Before
    fun start() {
        s = GameSession()
    }

    @After
    fun stop() = s.stop()

    private fun awaitMessage(method: String) = s.awaitMessage(method)

    private fun setupJson(gameId: String, key: String) =
        """{"gameId":"$gameId","publishableKey":"$key","endpoint":"${s.server.baseUrl()}"}"""

    @Test
    fun setupFailsOnAnEmptyGameIdPublishableKeyOrEndpoint() {
        ComboSDKAndroidWrapper.Setup(setupJson("", "pk_demo"))
        assertTrue(awaitMessage("_SetupFailed").contains("INVALID_ARGUMENTS"))
        sent.reset()
        Thread.sleep(600)
        ComboSDKAndroidWrapper.Setup(setupJson("demo", ""))
        assertTrue(awaitMessage("_SetupFailed").contains("INVALID_ARGUMENTS"))
        // ComboSDK puts the default endpoint in for an empty one, so that check is reached from
        // Combo.
        Thread.sleep(600)
        val errors = mutableListOf<InternalError>()
        Combo.setup(UnityPlayer.currentActivity, SetupOptions("demo", "pk_demo", "", emptyMap()), object : SetupListener {
            override fun onSetupSuccess(distro: String, gameId: String, sdkVersion: String, thinkingDataSuperProperties: Map<String, Any>) {}
            override fun onSetupFail(error: InternalError) { errors += error }
        })
        while (errors.isEmpty()) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        assertTrue(errors.single().toString().contains("endpoint"))
    }

    @Test
    fun callsMadeBeforeSetupWaitForTheParametersThenRunOrFail() {
        // Before any setup a call fails at once.
        Combo.initStatus = Combo.InitStatus.NOT_CALLED
        ComboSDKAndroidWrapper.CheckAnnouncements("""{"Profile":null,"Level":null}""")
        awaitMessage("_CheckAnnouncementsFailed")
        // A wrong key fails the parameter fetch: setup fails and so does the call queued behind it.
        sent.reset()
        ComboSDKAndroidWrapper.Setup(setupJson("demo", "pk_wrong"))
        ComboSDKAndroidWrapper.CheckAnnouncements("""{"Profile":null,"Level":null}""")
        awaitMessage("_SetupFailed")
        awaitMessage("_CheckAnnouncementsFailed")
        // With the right key the parameters load and the queued call runs against the server.
        sent.reset()
        Thread.sleep(600)
        ComboSDKAndroidWrapper.Setup(setupJson("demo", "pk_demo"))
        ComboSDKAndroidWrapper.CheckAnnouncements("""{"Profile":null,"Level":null}""")
        ComboSDKAndroidWrapper.Logout()
        assertTrue(awaitMessage("_CheckAnnouncementsSucceed").contains("true"))
        awaitMessage("_LogoutSucceed")
        // A later failed setup fails none of the calls that already ran.
        sent.reset()
        Thread.sleep(600)
        ComboSDKAndroidWrapper.Setup(setupJson("demo", "pk_wrong"))
        awaitMessage("_SetupFailed")
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(sent.toString(), sent.toString().contains("_LogoutFailed"))
    }

    @Test
    fun gettersReadTheConfigAndThePreferences() {
        assertEquals("2.20.3", ComboSDKAndroidWrapper.GetVersion())
        // distro and parameters come from assets/ComboSDK.json through the start.
        assertEquals("official", ComboSDKAndroidWrapper.GetDistro())
        assertTrue(ComboSDKAndroidWrapper.GetParameters().contains("weixin_app_id"))
        assertEquals("", ComboSDKAndroidWrapper.GetVariant())
        assertEquals("", ComboSDKAndroidWrapper.GetSubvariant())
        assertEquals("null", ComboSDKAndroidWrapper.GetLoginInfo())
        ComboSDKAndroidWrapper.SetLanguagePreference(2)
        assertEquals("\"English\"", ComboSDKAndroidWrapper.GetLanguagePreference())
        assertEquals("\"en\"", ComboSDKAndroidWrapper.GetLanguageCode())
    }

    @Test
    fun downloadUrlComesFromTheServerForTheDistro() {
        ComboSDKAndroidWrapper.Setup(setupJson("demo", "pk_demo"))
        ComboSDKAndroidWrapper.GetDownloadUrl()
        assertTrue(awaitMessage("_GetDownloadUrlSucceed").contains("/web/download/demo.apk"))
    }

    @Test
    fun quitAndUpdateGameFailWhenNoIdPOffersThem() {
        ComboSDKAndroidWrapper.Quit()
        awaitMessage("_QuitFailed")
        ComboSDKAndroidWrapper.UpdateGame("{}")
        awaitMessage("_UpdateGameFailed")
    }

    @Test
    fun openAppSettingsOpensThisAppsDetailsPage() {
        ComboSDKAndroidWrapper.OpenAppSettings()
        val intent = shadowOf(UnityPlayer.currentActivity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.action)
        assertEquals("package:" + UnityPlayer.currentActivity.packageName, intent.data.toString())
    }
}
