/*
 * Builds a WeixinQrCodeExpireView on its own and checks that its expiry text carries exactly one
 * ClickableSpan. The test then checks that the span covers the reorder text and that clicking it
 * reaches the registered OnReorderClickListener once.
 */
package com.privetec.sdk.seayoostore

import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import com.privetec.sdk.seayoostore.widget.WeixinQrCodeExpireView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class WeixinQrCodeExpireViewTest {

    @Test
    fun theReorderLinkOfTheExpiredQrCodeReachesTheListener() {
        val view = WeixinQrCodeExpireView(RuntimeEnvironment.getApplication())
        var reorders = 0
        view.setOnReorderClickListener(object : WeixinQrCodeExpireView.OnReorderClickListener {
            override fun onReorderClick() {
                reorders++
            }
        })
        val text = view.findViewById<TextView>(R.id.tv_qr_code_expire).text as Spanned
        // All ClickableSpans over the whole text, so a second link would fail the count below.
        val links = text.getSpans(0, text.length, ClickableSpan::class.java)
        assertEquals(1, links.size)
        assertTrue(text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString() == "重新下单>")
        // The span's onClick is called directly, so this checks the wiring from span to listener,
        // not touch handling.
        links[0].onClick(view)
        assertEquals(1, reorders)
    }
}
