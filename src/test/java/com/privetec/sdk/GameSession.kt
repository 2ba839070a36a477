package com.privetec.sdk

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.privetec.sdk.api.ComboSDK
import com.privetec.sdk.core.utils.ApplicationContextProvider
import com.privetec.sdk.seayooaccount.R
import com.privetec.sdk.seayooaccount.view.PwdLoginActivity
import com.unity3d.player.UnityPlayer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import standin.StandInServer
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.time.Duration

/**
 * The game as the SDK meets it in a test: the host's start, the stand-in server, the game's main
 * activity as Unity's current activity, and the messages sent to Unity read back from stdout.
 */
class GameSession {
    val server: StandInServer
    val game: ActivityController<ComboSDKMainActivity>
    val sent = ByteArrayOutputStream()
    private val stdout: PrintStream = System.out

    init {
        Robolectric.setupContentProvider(ApplicationContextProvider::class.java)
        val app = RuntimeEnvironment.getApplication()
        if (ComboSDK.instance.distro.isEmpty()) {
            ComboSDK.instance.onApplicationAttachBaseContext(app)
            ComboSDK.instance.onApplicationCreate(app)
        }
        server = StandInServer.start(0)
        game = Robolectric.buildActivity(ComboSDKMainActivity::class.java).setup()
        UnityPlayer.currentActivity = game.get()
        System.setOut(PrintStream(sent, true))
        // Setup ignores a second call within 500 ms.
        Thread.sleep(600)
    }

    fun setup() {
        ComboSDKAndroidWrapper.Setup("""{"gameId":"demo","publishableKey":"pk_demo","endpoint":"${server.baseUrl()}"}""")
        awaitMessage("_SetupSucceed")
    }

    /** Logs in as the stand-in server's account u1001 through the password screen. */
    fun logIn() {
        ComboSDKAndroidWrapper.Login()
        awaitStarted(game.get())
        val intent = Intent(game.get(), PwdLoginActivity::class.java).putExtra("phone", "13800000001")
        val controller = Robolectric.buildActivity(PwdLoginActivity::class.java, intent).setup()
        val screen = controller.get()
        screen.findViewById<EditText>(R.id.et_pwd).setText("secret123")
        screen.findViewById<View>(R.id.btn_enter_game).performClick()
        awaitMessage("_LoginSucceed")
        // The screen ends as on a device, so no later test meets it.
        controller.close()
    }

    /** Runs the main looper (and its clock) until a message to Unity names the method. */
    fun awaitMessage(method: String): String {
        val deadline = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            sent.toString().lines().firstOrNull { it.contains("ComboSDKAndroidBridge.$method ") }?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("no $method in: $sent")
    }

    /** The next activity the given one starts. */
    fun awaitStarted(from: Activity): Intent {
        val deadline = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            shadowOf(from).nextStartedActivity?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("${from.javaClass.simpleName} started nothing; sent: $sent")
    }

    /** Logs out if a login is left, and stops the server. */
    fun stop() {
        if (ComboSDKAndroidWrapper.GetLoginInfo() != "null") {
            ComboSDKAndroidWrapper.Logout()
            awaitMessage("_LogoutSucceed")
        }
        System.setOut(stdout)
        server.stop()
    }
}
