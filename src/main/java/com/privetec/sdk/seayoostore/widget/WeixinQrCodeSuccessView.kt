/*
 * Inflates the fixed QR-code success layout into itself and attaches it. It has no methods, so
 * everything it shows comes from that layout file.
 */
package com.privetec.sdk.seayoostore.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.privetec.sdk.seayoostore.databinding.WeixinQrCodeSuccessViewBinding

class WeixinQrCodeSuccessView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val binding: WeixinQrCodeSuccessViewBinding =
        WeixinQrCodeSuccessViewBinding.inflate(LayoutInflater.from(context), this, true)

}
