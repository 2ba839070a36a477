/*
 * Inflates the fixed QR-code failure layout into itself and attaches it. With no methods,
 * everything it shows comes from that layout.
 */
package com.privetec.sdk.seayoostore.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.privetec.sdk.seayoostore.databinding.WeixinQrCodeFailViewBinding

class WeixinQrCodeFailView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val binding: WeixinQrCodeFailViewBinding =
        WeixinQrCodeFailViewBinding.inflate(LayoutInflater.from(context), this, true)

}
