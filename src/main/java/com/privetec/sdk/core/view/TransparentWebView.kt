/*
 * WebView whose three constructors all go through init, which sets a hardware layer and runs the
 * safe browsing check. Its background is forced to transparent each time it attaches to a window.
 */
package com.privetec.sdk.core.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.webkit.WebView
import com.privetec.sdk.combo.utils.checkSafeBrowsingSupport

class TransparentWebView : WebView {

    constructor(context: Context) : super(context) { init() }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) { init() }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) { init() }

    private fun init() {
        // 设置渲染层类型，兼容透明背景
        setLayerType(View.LAYER_TYPE_HARDWARE, null)
        // 检测安全浏览支持
        this.checkSafeBrowsingSupport()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Because this runs on every attach, any background set before attachment is replaced with
        // transparent.
        setTransparent(true)
    }

    fun setTransparent(transparent: Boolean) {
        // Passing false gives an opaque white background.
        setBackgroundColor(if (transparent) Color.TRANSPARENT else Color.WHITE)
    }
}
