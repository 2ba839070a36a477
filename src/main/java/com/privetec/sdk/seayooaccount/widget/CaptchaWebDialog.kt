/*
 * Shows a caller-supplied WebView in a full-screen dialog that has a transparent background and no
 * dimming, and that the user cannot dismiss. The init block sets up the window and inflates the
 * binding layout as its content. addWebView detaches the WebView from any earlier parent and makes
 * it the only child of the root layout. onCreate then turns off cancellation and applies
 * full-screen and notch handling, and each time the window regains focus, full screen is applied
 * again.
 */
package com.privetec.sdk.seayooaccount.widget

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.privetec.sdk.core.utils.extendIntoNotchArea
import com.privetec.sdk.core.utils.setFullScreen
import com.privetec.sdk.seayooaccount.R
import com.privetec.sdk.seayooaccount.databinding.PrivetecAccountCaptchaWebDialogBinding

@SuppressLint("InflateParams")
internal class CaptchaWebDialog(context: Context) : Dialog(
    context,
    R.style.TransparentDialogTheme
) {
    private val tag = "CaptchaWebDialog"
    /**
     * Assigned only inside the window block of init, so it is set only when the dialog has a
     * window at construction time.
     */
    private lateinit var binding: PrivetecAccountCaptchaWebDialogBinding
    init {
        // Must run before the content view is set below, because window features cannot be
        // requested after content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.let {
            it.setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            it.setGravity(Gravity.CENTER)
            //设置dialog底部颜色透明
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // 设置透明度，0为透明，1为不透明
            it.setDimAmount(0f)
            binding = PrivetecAccountCaptchaWebDialogBinding.inflate(LayoutInflater.from(context))
            it.setContentView(binding.root)
        }
    }

    /**
     * A View can have only one parent, so the WebView is first detached from any earlier
     * container; otherwise addView would throw. removeAllViews makes each call replace the
     * previous WebView rather than stack a second one. The method returns the dialog so callers
     * can chain show().
     */
    fun addWebView(webView: WebView): CaptchaWebDialog {
        // Set dimensions for the WebView
        val webViewParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // LinearLayout params are used because the parent found below is a LinearLayout.
        webView.layoutParams = webViewParams

        // Set background color to transparent
        webView.setBackgroundColor(Color.TRANSPARENT)

        // Remove WebView from its current parent if it has one
        (webView.parent as? ViewGroup)?.removeView(webView)

        // Get the root layout of the dialog
        val parentLayout: LinearLayout = findViewById(R.id.rootLayout)

        // Clear any existing views and add the new WebView
        parentLayout.removeAllViews()
        parentLayout.addView(webView)

        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With both flags off, neither the back key nor a touch outside closes the dialog, so only
        // code can dismiss it.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        window.setFullScreen()
        window?.extendIntoNotchArea()
    }

    /**
     * Full screen is applied again only when focus is gained; losing focus changes nothing.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus){
            window.setFullScreen()
        }
    }

}
