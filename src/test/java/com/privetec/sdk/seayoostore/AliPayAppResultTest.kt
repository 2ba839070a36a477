/*
 * Feeds the two AliPayAppResult parsers one input each, a string and then a map, and checks that
 * the status returned comes from that input alone.
 */
package com.privetec.sdk.seayoostore

import com.privetec.sdk.seayoostore.entiy.AliPayAppResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AliPayAppResultTest {

    @Test
    fun eachResultIsReadOnItsOwn() {
        assertEquals("9000", AliPayAppResult.formatResult("resultStatus={9000};memo={};result={ok}")?.resultStatus)
        // A later result without a status must not keep the earlier payment's success.
        assertNull(AliPayAppResult.formatResult("memo={busy}")?.resultStatus)
        // formatResultV2 reads the map form. A map without resultStatus must give a null status,
        // and the safe call also lets a null result pass.
        assertEquals("6001", AliPayAppResult.formatResultV2(mapOf("resultStatus" to "6001", "memo" to ""))?.resultStatus)
        assertNull(AliPayAppResult.formatResultV2(mapOf("memo" to "x"))?.resultStatus)
    }
}
