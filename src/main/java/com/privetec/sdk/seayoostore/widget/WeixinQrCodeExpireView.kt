/*
 * Shows a QR code image with an expiry message and turns the "重新下单>" part of the layout text into
 * a tappable link that calls the reorder listener. The text is read once during init, so the link
 * exists only if the layout text holds that phrase. A listener set later still receives clicks,
 * because the span reads the field at tap time.
 */
package com.privetec.sdk.seayoostore.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.privetec.sdk.seayoostore.databinding.WeixinQrCodeExpireViewBinding

class WeixinQrCodeExpireView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val binding: WeixinQrCodeExpireViewBinding =
        WeixinQrCodeExpireViewBinding.inflate(LayoutInflater.from(context), this, true)

    private var onReorderClickListener: OnReorderClickListener? = null

    init {
        // 初始化设置重新下单的文本点击事件
        setupExpireText()
    }

    private fun setupExpireText() {
        val text = binding.tvQrCodeExpire.text.toString()
        // indexOf gives -1 when the phrase is absent, and the text then stays plain and
        // untappable.
        val startIndex = text.indexOf("重新下单>")

        // 仅当找到"重新下单>"时设置点击事件
        if (startIndex != -1) {
            // The span covers startIndex up to startIndex + 5, exclusive, which is the five
            // characters of the phrase including ">". A match at index 6 covers indices 6 to 10.
            val spannableString = SpannableString(text)
            val clickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // A click before any listener is set does nothing.
                    onReorderClickListener?.onReorderClick()
                }

                // Keeps the base link styling, then overrides its colour and removes the default
                // underline.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#445CEB")
                    ds.isUnderlineText = false
                }
            }

            // 设置链接的开始和结束位置（包括">"符号）
            spannableString.setSpan(
                clickableSpan,
                startIndex,
                startIndex + 5,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            binding.tvQrCodeExpire.text = spannableString
            // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpan.
            binding.tvQrCodeExpire.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    fun setOnReorderClickListener(listener: OnReorderClickListener) {
        this.onReorderClickListener = listener
    }

    // 设置二维码图像
    fun setQrCodeBitmap(bitmap: Bitmap) {
        // Each call replaces the previously shown QR bitmap.
        binding.ivQrCode.setImageBitmap(bitmap)
    }

    interface OnReorderClickListener {
        fun onReorderClick()
    }
}
