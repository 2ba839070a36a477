/*
 * Builds the clickable legal text on the login screens. A string resource is formatted with the
 * link words, each word is found in the result, and a ClickableSpan over it opens a web page and
 * draws in the theme color. Agreement and privacy targets come from GlobalParameters with built-in
 * defaults and are read when the link is clicked. The real-name text always opens a fixed page.
 * Both public agreement entry points share one private formatter and differ only in the template
 * resource.
 */
package com.privetec.sdk.seayooaccount.utils

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.privetec.sdk.combo.parmeters.GlobalParameters
import com.privetec.sdk.combo.utils.startWebContentActivity
import com.privetec.sdk.seayooaccount.R

internal object HtmlUrlHelper {

    /**
     * Read on each call, and onClick calls it, so a changed parameter takes effect on the next
     * click without rebuilding the text.
     */
    internal fun getAgreementUrl(): String {
        return GlobalParameters.getStringValue(ConfigKey.PRIVETEC_ACCOUNT_AGREEMENT_URL, DEFAULT_AGREEMENT_URL_VALUE)
    }

    internal fun getPrivacyUrl(): String {
        return GlobalParameters.getStringValue(ConfigKey.PRIVETEC_ACCOUNT_PRIVACY_URL, DEFAULT_PRIVACY_URL_VALUE)
    }

    private const val DEFAULT_REAL_NAME_PLUS_PROTOCOL_URL_VALUE = "https://www.nppa.gov.cn/xxfb/tzgs/202108/t20210830_666285.html"
    private const val DEFAULT_REAL_NAME_PROTOCOL_URL_VALUE = "https://www.nppa.gov.cn/xxfb/tzgs/201911/t20191119_666184.html"

    fun formatRealNameProtocolUrl(activity: Context, tv: TextView) {
        val furtherStr = activity.getString(R.string.combo_fangchenmi_notification_further_text)

        val originalText =
            activity.getString(R.string.combo_real_name_text)
        val resultText = String.format(originalText, furtherStr)
        val ssb = SpannableStringBuilder(resultText)
        // The position is found by searching the formatted text, so the span follows wherever the
        // template puts the word; indexOf finds only its first occurrence.
        var start = resultText.indexOf(furtherStr)
        ssb.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                activity?.startWebContentActivity(
                    DEFAULT_REAL_NAME_PLUS_PROTOCOL_URL_VALUE,
                    true,
                    "",
                    false,
                    true
                )
            }

            // Sets only the color and does not call super, so the link gets no underline from
            // ClickableSpan.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(activity, R.color.combo_theme_color)
            }
        },
            start, start + furtherStr.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        tv.text = ssb
        // LinkMovementMethod sends touches to the ClickableSpans; without it the words are colored
        // but do not respond.
        tv.movementMethod = LinkMovementMethod.getInstance()
        // A transparent highlight hides the selection color that would otherwise flash when a link
        // is pressed.
        tv.highlightColor = ContextCompat.getColor(activity, R.color.transparent)
    }

    private fun formatProtocolUrl(context: Context, tv: TextView?, originalText: String) {
        val userAgreementText = context.getString(R.string.combo_login_user_agreements_text)

        val privacyPolicyText = context.getString(R.string.combo_login_privacy_policy_text)

        // The agreement word goes in as the first argument and the privacy word as the second; the
        // spans are then placed by searching the result.
        val resultText = String.format(originalText, userAgreementText, privacyPolicyText)

        val ssb = SpannableStringBuilder(resultText)
        var start = resultText.indexOf(userAgreementText)
        ssb.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                context.startWebContentActivity(getAgreementUrl(), true, "", false, true)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(context, R.color.combo_theme_color)
            }
        },
            start, start + userAgreementText.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // start is reused for the second span, and each span's end is its own start plus the
        // length of its own word.
        start = resultText.indexOf(privacyPolicyText)
        ssb.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    context.startWebContentActivity(getPrivacyUrl(), true, "", false, true)
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ContextCompat.getColor(context, R.color.combo_theme_color)
                }
            },
            start, start + privacyPolicyText.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // tv is nullable because getProtocolUrlString passes its argument through; with null, the
        // text is built but never shown.
        tv?.text = ssb
        tv?.movementMethod = LinkMovementMethod.getInstance()
        tv?.highlightColor = ContextCompat.getColor(context, R.color.transparent)
    }

    fun formatProtocolUrl(activity: Context, tv: TextView) {
        val defaultText =
            activity.resources.getString(R.string.combo_login_agreements_default_text)
        formatProtocolUrl(activity, tv, defaultText)
    }

    /**
     * Same two links as formatProtocolUrl, but built from the dialog template resource.
     */
    fun getProtocolUrlString(activity: Context, tv: TextView?) {
        val originalText = activity.resources.getString(R.string.combo_login_agreements_dialog_text)
        formatProtocolUrl(activity, tv, originalText)
    }
}
