/*
 * Runs ComboClient against a StandInServer on a local port. It checks the default headers
 * ComboClient builds, that a rejected request surfaces as an InternalError whose direct cause is a
 * ServerError, and that a failed connection surfaces as one holding a NetWorkError. Each test
 * calls init first, because init sets the endpoint, game id, publishable key, distro and Unity
 * version values that the headers and requests use.
 */
package com.privetec.sdk.combo.networking

import android.content.Context
import android.util.Base64
import com.privetec.sdk.SDK_VERSION
import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.combo.model.error.cause.NetWorkError
import com.privetec.sdk.combo.model.error.cause.ServerError
import com.privetec.sdk.combo.model.error.convert
import com.privetec.sdk.api.ComboSDK
import com.privetec.sdk.core.utils.ApplicationContextProvider
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.ConnectException
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class ComboClientTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        Robolectric.setupContentProvider(ApplicationContextProvider::class.java)
        if (ComboSDK.instance.distro.isEmpty()) {
            // The host's part, as ComboSDKApplication does: reads ComboSDK.json and loads the modules.
            ComboSDK.instance.onApplicationAttachBaseContext(RuntimeEnvironment.getApplication())
            ComboSDK.instance.onApplicationCreate(RuntimeEnvironment.getApplication())
        }
        // Port 0 lets the system pick a free port, so tests read the address from baseUrl rather
        // than fixing one.
        server = StandInServer.start(0)
    }

    @After
    fun tearDown() {
        server.stop()
    }

    /**
     * Game id "demo" and distro "standin" are fixed. The endpoint defaults to the running server
     * but can point at any address.
     */
    private fun init(publishableKey: String, endpoint: String = server.baseUrl()) {
        ComboClient.init(
            endpoint, "demo", publishableKey, "standin",
            mapOf("combo_sdk_unity_version" to "3.1.0", "unity_version" to "2022.3.1f1")
        )
    }

    @Test
    fun requestsCarryBasicAuthSdkVersionAndDeviceHeaders() {
        init("pk_demo")
        val headers = ComboClient.getDefaultHeaders()
        // The expected Authorization is Basic over gameId:publishableKey, here demo:pk_demo.
        // NO_WRAP keeps a trailing newline out of the header value.
        val basic = Base64.encodeToString("demo:pk_demo".toByteArray(), Base64.NO_WRAP)
        assertEquals("Basic $basic", headers["Authorization"])
        val sdkVersion = headers.getValue("x-sdk-version")
        // The header must begin with the Android SDK part and end with the Unity parts built from
        // the init map; the text between them is not checked.
        assertTrue(sdkVersion, sdkVersion.startsWith("combo-sdk-android/$SDK_VERSION ("))
        assertTrue(sdkVersion, sdkVersion.endsWith(" combo-sdk-unity/3.1.0 (unity/2022.3.1f1)"))
        assertEquals("standin", headers["x-game-distro"])
        assertEquals("android", headers["x-game-platform"])
        assertEquals("Android", headers["x-os-type"])
        assertEquals(context.packageName, headers["x-bundle-id"])
        // For the device and time headers, only their presence is checked, not their values.
        assertTrue(headers.keys.containsAll(listOf("x-device-id", "x-device-name", "x-device-model", "x-os-version", "x-timestamp-unix")))

        // The stand-in checks the Basic auth before it answers with the game's parameters.
        val parameters = runBlocking { ComboClient.getParameters("demo", "standin") }
        assertTrue(parameters.isNotEmpty())
    }

    @Test
    fun aRejectedRequestIsAServerErrorWithTheBodysCodeAndMessage() {
        init("pk_wrong")
        // The wrong key gets a 401. The body's error code and message are copied into the
        // ServerError.
        val error = assertThrows(InternalError::class.java) {
            runBlocking { ComboClient.getParameters("demo", "standin") }
        }
        // Callers (RealNameDialog, IdPManager, AdsManager) read the ServerError as the direct cause.
        val serverError = error.convert(ServerError::class.java)
        assertNotNull(serverError)
        assertEquals(401, serverError!!.statusCode)
        assertEquals("unauthorized", serverError.error)
        assertEquals("invalid game id or publishable key", serverError.errorMsg)
        // The InternalError shows the server's own message, not a resource text.
        assertEquals(serverError.errorMsg, error.errorMsg)
        // A server's refusal is not a NetWorkError, so callers can tell the two cases apart.
        assertNull(error.convert(NetWorkError::class.java))
    }

    @Test
    fun anUnreachableServerIsANetWorkError() {
        // The old address is kept, then that server is stopped and a new one started. init then
        // points at the old port, and the expected ConnectException shows nothing answers there.
        val endpoint = server.baseUrl()
        server.stop()
        server = StandInServer.start(0)
        init("pk_demo", endpoint)
        val error = assertThrows(InternalError::class.java) {
            runBlocking { ComboClient.getParameters("demo", "standin") }
        }
        val netWorkError = error.convert(NetWorkError::class.java)
        assertNotNull(netWorkError)
        assertTrue(netWorkError!!.cause is ConnectException)
        assertNull(error.convert(ServerError::class.java))
    }
}
