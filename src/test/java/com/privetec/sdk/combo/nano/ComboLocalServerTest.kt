/*
 * Starts a ComboLocalServer on the Robolectric application and fetches from it over real HTTP on
 * 127.0.0.1. It checks that files from the app's ComboSDK asset folder are served with an open
 * CORS header, and that a name not in the folder gets 404. A new server is started and stopped
 * around each test.
 */
package com.privetec.sdk.combo.nano

import android.content.Context
import com.privetec.sdk.api.ComboSDK
import com.privetec.sdk.core.utils.ApplicationContextProvider
import java.net.HttpURLConnection
import java.net.URL
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ComboLocalServerTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private lateinit var server: ComboLocalServer

    @Before
    fun setUp() {
        Robolectric.setupContentProvider(ApplicationContextProvider::class.java)
        // An empty distro is taken to mean the SDK is not set up yet. ComboSDK.instance is shared
        // by all tests in the process, so the host setup runs only the first time.
        if (ComboSDK.instance.distro.isEmpty()) {
            // The host's part, as ComboSDKApplication does: reads ComboSDK.json and loads the modules.
            ComboSDK.instance.onApplicationAttachBaseContext(RuntimeEnvironment.getApplication())
            ComboSDK.instance.onApplicationCreate(RuntimeEnvironment.getApplication())
        }
        server = ComboLocalServer(context)
        server.start()
    }

    @After
    fun tearDown() {
        // Stopping the server after each test keeps one test's server from outliving it.
        server.stop()
    }

    /**
     * The connection is opened lazily: the request goes out only when responseCode or a stream is
     * first read.
     */
    private fun get(path: String): HttpURLConnection =
        URL("http://127.0.0.1:${server.listeningPort}$path").openConnection() as HttpURLConnection

    @Test
    fun servesAnAssetOfComboSdkByItsNameAndAnswers404ForAMissingOne() {
        // Only the last path segment counts: the asset is ComboSDK/README.txt.
        val found = get("/pages/README.txt?v=2")
        assertEquals(200, found.responseCode)
        assertEquals("*", found.getHeaderField("Access-Control-Allow-Origin"))
        val expected = context.assets.open("ComboSDK/README.txt").use { it.readBytes() }
        assertEquals(String(expected), found.inputStream.use { String(it.readBytes()) })

        // The path prefix is ignored here too; only the missing file name gives the 404.
        assertEquals(404, get("/pages/missing.png").responseCode)
    }
}
