/*
 * Hosts a WebView supplied by a subclass in a full-screen layout, sized as a percentage of the
 * screen and centred. onCreate reads the width and height percentages from the launching intent
 * and asks getWebView for the view. If there is none, it ends the activity. Otherwise it sizes the
 * view, detaches it from any earlier parent and adds it to the container. Transition animations
 * are turned off on resume and stop.
 */
package com.privetec.sdk.combo.view.web

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebView
import android.widget.RelativeLayout

import com.privetec.sdk.R
import com.privetec.sdk.combo.utils.LogUtils
import com.privetec.sdk.core.utils.extendIntoNotchArea
import com.privetec.sdk.core.view.BaseActivity

abstract class BaseGameSupportWebActivity : BaseActivity() {

    private lateinit var webViewContainer: RelativeLayout

    /**
     * Subclasses supply the view to host; returning null makes onCreate finish the activity.
     */
    abstract fun getWebView(): WebView?

    private var url: String = ""
    /**
     * Percent of screen width; 70 is also used when the intent carries no value.
     */
    private var widthRatio: Int = 70
    private var heightRatio: Int = 90
    private var tag = "BaseGameWebActivity"

    private fun adjustWebViewSize(webView: WebView?, width: Int, height: Int) {
        LogUtils.info(tag, "widthRatio = $width heightRatio = $height")
        // 获取屏幕的宽度和高度
        val displayMetrics = DisplayMetrics()
        val windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(displayMetrics)

        val screenWidth = displayMetrics.widthPixels
        val screenHeight = displayMetrics.heightPixels

        // 计算 WebView 的目标宽度和高度
        val (widthRatioValue, heightRatioValue) = if (width == 0 || height == 0) {
            0.7 to 0.9
        } else {
            val widthRatioValue =
                if (width in 1..100) {
                    width / 100.0
                } else {
                    0.7
                }

            val heightRatioValue =
                if (height in 1..100) {
                    height / 100.0
                } else {
                    0.9
                }
            widthRatioValue to heightRatioValue
        }
        // Exactly 100% uses MATCH_PARENT instead of pixels; otherwise 80% of a 1080 px screen
        // gives 864 px, and the result is never below 1.
        val targetWidth = if (widthRatioValue != 1.0){
            (screenWidth * widthRatioValue).toInt().coerceAtLeast(1)
        } else {
            RelativeLayout.LayoutParams.MATCH_PARENT
        }
        val targetHeight = if (heightRatioValue != 1.0){
            (screenHeight * heightRatioValue).toInt().coerceAtLeast(1)
        } else {
            RelativeLayout.LayoutParams.MATCH_PARENT
        }

        // 创建 LayoutParams，并应用到 WebView 上
        val layoutParams = RelativeLayout.LayoutParams(
            targetWidth,
            targetHeight
        )
        // Centres the sized WebView inside the container.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        webView?.layoutParams = layoutParams
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.combo_game_support_web_layout)

        intent?.let {
            url = it.getStringExtra("url") ?: ""
            widthRatio = it.getIntExtra("widthRatio", 70)
            heightRatio = it.getIntExtra("heightRatio", 90)
        }

        // 将 APP 延伸到刘海区域
        window?.extendIntoNotchArea()

        // 初始化 WebView 容器
        webViewContainer = findViewById(R.id.webViewContainer)

        // 初始化 WebView
        val webView = getWebView()
        if (webView == null){
            LogUtils.error(tag, "getWebView() == null,finish", true)
            finish()
            return
        }
        // Sized before it joins the container, using RelativeLayout params to match that container
        // type.
        adjustWebViewSize(webView, widthRatio, heightRatio)
        // 如果已经有父布局，先移除
        webView.getParent()?.let { parentView ->
            if (parentView is ViewGroup) {
                // A view can have only one parent; adding it while still attached elsewhere would
                // throw.
                parentView.removeView(webView)
            }
        }
        // 装到容器布局
        webViewContainer.addView(webView)
        webView.setBackgroundColor(Color.TRANSPARENT);
        // 隐藏WebView的水平和垂直滚动条
        webView.isVerticalScrollBarEnabled = false;
        webView.isHorizontalScrollBarEnabled = false;
    }

    override fun onResume() {
        super.onResume()
        setMaxRefreshRate()
        // Zero animation resources disable the enter and exit transition for this activity.
        overridePendingTransition(0, 0)
    }

    override fun onStop() {
        super.onStop()
        overridePendingTransition(0, 0)
    }
}
