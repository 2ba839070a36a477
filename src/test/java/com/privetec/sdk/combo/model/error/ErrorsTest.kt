package com.privetec.sdk.combo.model.error

import android.content.Context
import com.privetec.sdk.R
import com.privetec.sdk.combo.model.error.cause.NetWorkError
import com.privetec.sdk.core.utils.ApplicationContextProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.ConnectException
import java.net.SocketTimeoutException

@RunWith(RobolectricTestRunner::class)
class ErrorsTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun installProviders() {
        // Robolectric does not install the manifest's providers by itself, as a device does.
        Robolectric.setupContentProvider(ApplicationContextProvider::class.java)
    }

    @Test
    fun messageComesFromTheCauseOrTheSystemErrorString() {
        assertEquals(context.getString(R.string.combo_tcp_error), Errors.create(NetWorkError(cause = ConnectException())).errorMsg)
        // A timeout is an InterruptedIOException: its text wins over the socket one.
        assertEquals(context.getString(R.string.combo_request_timeout_error), Errors.create(NetWorkError(cause = SocketTimeoutException())).errorMsg)
        assertEquals(context.getString(R.string.combo_system_error), Errors.create(IllegalStateException()).errorMsg)
        assertEquals("given", Errors.create("given").errorMsg)
    }

    @Test
    fun matchedLooksThroughTheCauseChain() {
        val error = Errors.create(NetWorkError(cause = ConnectException()))
        assertTrue(error.matched(NetWorkError::class.java))
        assertTrue(error.matched(ConnectException::class.java))
        assertFalse(error.matched(SocketTimeoutException::class.java))
        assertEquals(null, error.convert(ConnectException::class.java))
    }
}
