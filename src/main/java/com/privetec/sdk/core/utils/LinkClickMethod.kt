/*
 * Sends taps on URLSpan links in a TextView to the onLinkClick callback instead of the default
 * link handling. A finger lift over a link is consumed, and every other event goes to
 * LinkMovementMethod.
 */
package com.privetec.sdk.core.utils

import android.text.Layout
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.MotionEvent
import android.widget.TextView

class LinkClickMethod(private val onLinkClick: (url: String) -> Unit) : LinkMovementMethod() {
    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            val x = event.x.toInt()
            val y = event.y.toInt()
            // Padding is removed and scroll added to reach layout coordinates: x=120 with 20px
            // left padding and scrollX 30 gives 130.
            val textViewX = x - widget.totalPaddingLeft
            val textViewY = y - widget.totalPaddingTop
            val textBoundsX = textViewX + widget.scrollX
            val textBoundsY = textViewY + widget.scrollY
            val layout: Layout = widget.layout
            val line = layout.getLineForVertical(textBoundsY)
            val offsetInt = layout.getOffsetForHorizontal(line, textBoundsX.toFloat())
            val links = buffer.getSpans(offsetInt, offsetInt, URLSpan::class.java)
            if (links.isNotEmpty()) {
                // When several spans cover the offset, only the first one returned is used.
                val currentLink = links[0].url
                onLinkClick.invoke(currentLink)
                return true
            }
        }
        return super.onTouchEvent(widget, buffer, event)
    }

}
