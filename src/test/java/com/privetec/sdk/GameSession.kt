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
import org.junit.Assert.assertTrue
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
    private val screens = mutableListOf<ActivityController<*>>()

    companion object {
        private var port = 0
    }

    init {
        Robolectric.setupContentProvider(ApplicationContextProvider::class.java)
        val app = RuntimeEnvironment.getApplication()
        if (ComboSDK.instance.distro.isEmpty()) {
            ComboSDK.instance.onApplicationAttachBaseContext(app)
            ComboSDK.instance.onApplicationCreate(app)
        }
        // The same port each time, as one backend: parameters some managers keep from their
        // first read (GamerManager's endpoint) stay right for the later games in this JVM.
        server = StandInServer.start(port).also { port = it.port() }
        // The one-tap SDK's carrier host is the stand-in server too.
        System.setProperty("richauth.host", server.baseUrl())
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
        val screen = open(PwdLoginActivity::class.java, intent)
        screen.findViewById<EditText>(R.id.et_pwd).setText("secret123")
        tap(screen.findViewById(R.id.btn_enter_game))
        awaitMessage("_LoginSucceed")
    }

    /**
     * Builds and shows the screen the intent starts; stop() destroys it, as the system destroys a
     * finished screen (ComboBaseActivity.finishAll walks the screens not yet destroyed).
     */
    fun <T : Activity> open(cls: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(cls, intent).setup().also { screens.add(it) }.get()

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

    /** Destroys the screens open() built, logs out if a login is left, and stops the server. */
    fun stop() {
        screens.forEach { it.close() }
        if (ComboSDKAndroidWrapper.GetLoginInfo() != "null") {
            ComboSDKAndroidWrapper.Logout()
            awaitMessage("_LogoutSucceed")
        }
        System.setOut(stdout)
        server.stop()
    }
}

/** Taps the view as a player can: once laid out, only a view that is shown and has a size. */
fun tap(view: View) {
    shadowOf(Looper.getMainLooper()).idle()
    assertTrue("$view is not shown", view.isShown)
    assertTrue("$view is ${view.width}x${view.height}", view.width > 0 && view.height > 0)
    view.performClick()
}
