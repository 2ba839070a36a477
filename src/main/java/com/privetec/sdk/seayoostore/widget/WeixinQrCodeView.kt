/*
 * Inflates the QR code layout into itself and lets callers set the displayed image. Each call to
 * setQrCodeBitmap replaces the bitmap in the image view inside that layout; nothing else can be
 * changed.
 */
package com.privetec.sdk.seayoostore.widget

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.privetec.sdk.seayoostore.databinding.WeixinQrCodeViewBinding

class WeixinQrCodeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val binding: WeixinQrCodeViewBinding =
        WeixinQrCodeViewBinding.inflate(LayoutInflater.from(context), this, true)

    // 设置二维码图像
    fun setQrCodeBitmap(bitmap: Bitmap) {
        binding.ivQrCode.setImageBitmap(bitmap)
    }
}
