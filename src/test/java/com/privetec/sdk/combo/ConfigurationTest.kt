/*
 * Checks that Configuration.setup reads the bundled SDK configuration into a BuildConfigInfo and
 * passes it to the success callback. The failure callback throws, so any setup error fails the
 * test.
 */
package com.privetec.sdk.combo

import com.privetec.sdk.core.utils.ApplicationContextProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ConfigurationTest {

    @Test
    fun buildConfigTakesTheJsonKeysOfComboSDKJson() {
        Robolectric.setupContentProvider(ApplicationContextProvider::class.java)
        var info: Configuration.BuildConfigInfo? = null
        runBlocking {
            // runBlocking waits for setup to end, so info is set before the asserts read it. If
            // the success callback never ran, info!! throws instead.
            Configuration().setup(RuntimeEnvironment.getApplication(), { info = it }, { throw AssertionError(it) })
        }
        // "variant_mode" and "domains" differ from the field names, so they need the Gson names.
        assertEquals("official", info!!.distro)
        assertEquals("disabled", info!!.variantMode)
        assertTrue(info!!.modules.contains("privetec_account"))
        assertEquals("demo", info!!.parameters["agora_android_app_key"])
    }
}
