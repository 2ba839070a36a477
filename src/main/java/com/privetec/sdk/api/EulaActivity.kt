/*
 * Gates the host app's real activity behind an end-user agreement. On create, it records any
 * deep-link data, switches to fullscreen, and finishes a duplicate launcher instance. It then
 * either shows the agreement layout or forwards at once to the activity class named in its own
 * manifest meta-data, passing the stored deep-link Uri along. Agreeing records consent, forwards
 * and posts a sticky GameActiveEvent; refusing sends the user to the home screen. Both buttons
 * share one debounce flag: it is cleared by a 500 ms handler callback and in onResume, and pending
 * callbacks are dropped in onDestroy.
 */
package com.privetec.sdk.api

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ForegroundColorSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.privetec.sdk.R
import com.privetec.sdk.combo.model.GameActiveEvent
import com.privetec.sdk.combo.utils.Eula
import com.privetec.sdk.combo.utils.LogUtils
import com.privetec.sdk.combo.utils.printStackTrace
import com.privetec.sdk.combo.utils.startWebContentActivity
import com.privetec.sdk.combo.widget.ComboButton
import com.privetec.sdk.core.bus.Bus
import com.privetec.sdk.core.utils.LinkClickMethod
import com.privetec.sdk.core.utils.ToastUtils
import com.privetec.sdk.core.utils.extendIntoNotchArea
import com.privetec.sdk.core.utils.html
import com.privetec.sdk.core.view.BaseActivity

class EulaActivity : BaseActivity() {
    val tag = "EulaActivity#"
    /**
     * Keeps the last non-null data Uri seen by handleIntent; a later intent without data leaves
     * the earlier value in place.
     */
    private var appLinkIntentData: Uri? = null
    /**
     * Main-looper handler used only to clear isButtonClicked after 500 ms.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var isButtonClicked = false // 防止按钮重复点击的标志位

    override fun onCreate(savedInstanceState: Bundle?) {
        // 仅为 Android 8.0 设置特定的主题
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            LogUtils.info(tag, "Used Theme_ComboSDK_Android_O")
            // 在 Android 8.0 上设置特定的主题
            setTheme(R.style.Theme_ComboSDK_Android_O)
        }
        // 调用父类的 onCreate 方法
        super.onCreate(savedInstanceState)

        handleIntent(intent) // 确保在 onCreate 中处理初始 intent

        // 设置系统UI可见性标志，以全屏显示
        val decorView: View = window.decorView
        val uiOptions = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE // 保持布局稳定
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION // 隐藏导航栏
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN // 全屏布局
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY // 沉浸式粘性模式
                or View.SYSTEM_UI_FLAG_FULLSCREEN // 全屏模式
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // 隐藏导航栏
                )
        decorView.systemUiVisibility = uiOptions

        // 检查当前Activity是否是任务的根Activity
        if (!this.isTaskRoot) {
            // 检查Activity的启动Intent是否是主启动Intent
            val intent = this.intent
            if (intent != null) {
                val action = intent.action
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN == action) {
                    LogUtils.info(tag, "Activity is not the root, finishing activity")
                    // 结束当前Activity
                    finish()
                    return
                }
            }
        }

        getConfigurations()

    }
    /**
     * 处理Activity的配置
     */
    private fun getConfigurations() {


        // If Eula.isShow is true, the agreement is displayed and forwarding waits for the agree
        // button; otherwise the user goes straight to the target activity.
        if (Eula.isShow) {
            // 使用Combo主题
            setContentView(R.layout.combo_activity_eula)
            this.window?.extendIntoNotchArea()
            showEulaUI()
        } else {
            LogUtils.info({ tag }, { "user already agree eula " })
            startIntentActivity()
        }

    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent makes later reads of intent return the new one; the Uri stored by handleIntent
        // is used only the next time startIntentActivity runs.
        setIntent(intent)
        handleIntent(intent) // 在应用已运行时新 Intent 到来时处理 Intent
    }

    /**
     * 处理Intent
     * @param intent Intent
     */
    private fun handleIntent(intent: Intent?) {
        if (intent == null) return
        LogUtils.debug(tag, "Handling intent: $intent")
        LogUtils.debug(tag, "intent data: ${intent.data}")
        if (intent.data != null) {
            appLinkIntentData = intent.data
        }
    }



    /**
     * Agree path order: consent is stored first, then the panel is hidden and startIntentActivity
     * forwards and finishes this activity, then the sticky event is posted. Because the event is
     * sticky, subscribers that register later still receive it.
     */
    private fun setClickButton() {
        findViewById<ComboButton>(R.id.btn_agree).setOnClickListener {
            if (!isButtonClicked) {
                isButtonClicked = true
                //点击同意按钮
                LogUtils.info({ tag }, { "refuseButton click is_agree_game_eula set true" })
                Eula.agree()
                Eula.setClickAgreeBtn(true)

                findViewById<View>(R.id.ll_eula_main).visibility = View.GONE
                startIntentActivity()
                Bus.postSticky(GameActiveEvent())

                // The flag reset runs after 500 ms unless onDestroy has removed the callback
                // first.
                handler.postDelayed({
                isButtonClicked = false
                }, 500)
            }
        }
        //拒绝按钮
        findViewById<ComboButton>(R.id.btn_refuse).setOnClickListener {
            if (!isButtonClicked) {
                isButtonClicked = true
                LogUtils.info({ tag }, { "refuseButton click is_agree_game_eula set false" })
                Eula.refuse()
                val startMain = Intent(Intent.ACTION_MAIN)
                //回到home界面
                startMain.addCategory(Intent.CATEGORY_HOME)
                startMain.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(startMain)
                handler.postDelayed({ isButtonClicked = false }, 500)
            }
        }

    }

    //无下划线且使用指定颜色的超链接样式
    class URLSpanNoUnderline(
        private val url: String,
        val color: Int = 0xFF0000FF.toInt()
    ) : URLSpan(url) {
        override fun updateDrawState(ds: TextPaint) {
            // The parent sets link styling first; the underline and color are then overridden.
            super.updateDrawState(ds)
            ds.isUnderlineText = false
            ds.color = color
        }
    }

    override fun onResume() {
        super.onResume()
        // 每次活动恢复时重置标志位
        isButtonClicked = false
    }

    /**
     * getSpans with Any returns every span produced by html(), such as bold or italic; each
     * non-link span's range gets the normal text color. For "<b>A</b> <a href=x>B</a>", A is
     * recolored and B is left for setLinkTextColor. Text outside any span keeps its default color.
     */
    private fun setContentColor(spannable: SpannableString) {
        // 获取所有的Span，包括自定义点击事件
        val spans = spannable.getSpans(0, spannable.length, Any::class.java)
        for (span in spans) {
            // 获取Span的开始和结束位置
            if (span is URLSpan) continue
            val start = spannable.getSpanStart(span)
            val end = spannable.getSpanEnd(span)
            val colorSpan = ForegroundColorSpan(getColor(R.color.combo_normal_text_color))
            spannable.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    /**
     * 使用gameEulaContent的内容作为协议内容。
     * @param gameEulaTitle String?
     * @param gameEulaContent String?
     */
    private fun setEulaContent(gameEulaTitle: String?, gameEulaContent: String?) {
        LogUtils.info({ tag }, { "gameEulaTitle = $gameEulaTitle" })
        LogUtils.info({ tag }, { "gameEulaContent = $gameEulaContent" })
        findViewById<TextView>(R.id.tv_title).setText(gameEulaTitle)

        val contentView = findViewById<View>(R.id.tv_eula) as TextView
        // A transparent highlight hides the tap flash on links, and consuming long presses blocks
        // the selection menu.
        contentView.highlightColor = Color.TRANSPARENT
        contentView.setOnLongClickListener { _ ->
            true
        }
        contentView.isLongClickable = false
        contentView.isHapticFeedbackEnabled = false
        LogUtils.info({ tag }, { "gameEulaContent = $gameEulaContent" })
        // Requires non-null content; null throws NullPointerException. Paragraph tags become line
        // breaks, so "<p>a</p><p>b</p>" turns into "a<br/>b<br/>".
        var eula = gameEulaContent!!.replace("<p>", "")
        eula = eula.replace("</p>", "<br/>")
        val spannableString = SpannableString(eula.html())
        setContentColor(spannableString)
        // 处理文本中的链接
        val spannableStringWithNewColor = setLinkTextColor(spannableString)
        // 设置自定义的链接点击处理器
        contentView.movementMethod = LinkClickMethod {
            LogUtils.info({ tag }, { "CustomLinkMovementMethod url = $it" })
            startWebContentActivity(it)
        }
        contentView.text = spannableStringWithNewColor
    }



    /**
     * 设置Link的颜色
     */
    private fun setLinkTextColor(
        spannableString: SpannableString,
        clickableColor: Int = ContextCompat.getColor(this, R.color.combo_theme_color)
    ): SpannableString {
        // 查找所有 URLSpan
        val spans = spannableString.getSpans(0, spannableString.length, URLSpan::class.java)
        for (span in spans) {
            // 获取 URLSpan 的范围和 URL
            val start = spannableString.getSpanStart(span)
            val end = spannableString.getSpanEnd(span)
            // The old span is removed before its replacement is set, so each link range carries
            // exactly one URLSpan.
            spannableString.removeSpan(span)
            // 创建一个新的 URLSpanNoUnderline 并设置新颜色
            val urlSpanNoUnderline = URLSpanNoUnderline(span.url, clickableColor)
            spannableString.setSpan(urlSpanNoUnderline, start, end, 0)
        }
        return spannableString
    }

    /**
     * Shows the panel and wires the buttons before filling the title and content from Eula.
     */
    private fun showEulaUI() {
        findViewById<View>(R.id.ll_eula_main).visibility = View.VISIBLE
        setClickButton()
        setEulaContent(Eula.title, Eula.content)
    }



    /**
     * Reads the intent_activity_class meta-data from this activity's own manifest entry and loads
     * that class by name. The launch uses NEW_TASK and CLEAR_TOP, then this activity finishes.
     * Missing meta-data, a null value or an unknown class all end in eulaSetupException.
     */
    private fun startIntentActivity() {
        val pm = packageManager
        var appClassName: String? = null
        try {
            val info = pm.getActivityInfo(componentName, PackageManager.GET_META_DATA)
            appClassName = info.metaData.getString(INTENT_ACTIVITY_CLASS)
            if (appClassName == null) {
                eulaSetupException()
            } else {
                val intent = Intent(this, Class.forName(appClassName))
                intent.flags =
                    Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                // 如果存在 appLinkIntentData，则将其添加到目标 Activity 的 Intent 中
                appLinkIntentData?.let { intent.data = it }
                startActivity(intent)
                finish()
            }
        } catch (e: Exception) {
            LogUtils.error({ tag }, { "Failed to load meta-data key intent_activity_class value = $appClassName,  ${e.message}" })
            printStackTrace { e }
            eulaSetupException()
        }
    }

    /**
     * Shows the toast, then throws; nothing here catches the exception, so it leaves onCreate or
     * the agree click listener.
     */
    private fun eulaSetupException() {
        ToastUtils.showLong(INTENT_ACTIVITY_CLASS_NOT_FOUND)
        throw ActivityNotFoundException(
            INTENT_ACTIVITY_CLASS_NOT_FOUND
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // 在Activity销毁时，清除所有回调和消息，避免内存泄漏
        handler.removeCallbacksAndMessages(null)
    }



    companion object {
        /**
         * Meta-data key that must hold the fully qualified class name of the activity to forward
         * to.
         */
        const val INTENT_ACTIVITY_CLASS = "intent_activity_class"
        const val INTENT_ACTIVITY_CLASS_NOT_FOUND =
            "EulaActivity meta-data key $INTENT_ACTIVITY_CLASS setup error"
    }
}
