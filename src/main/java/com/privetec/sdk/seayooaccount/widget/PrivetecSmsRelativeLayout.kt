/*
 * Wraps a numeric SMS-code input with a clear icon and a resend label that runs a 60-second
 * countdown. Each constructor inflates the layout, looks up the four child views, loads the
 * focused and unfocused backgrounds and then calls initView to attach the focus, clear,
 * editor-action and text-change listeners. The host registers a StartCountDownListener, calls
 * startCountDown to lock the label and receives onFinishListener when the timer ends. While the
 * timing flag is set, enableGetSmsCodeState ignores every call. onDestroy stops a running timer so
 * no further ticks reach the label.
 */
package com.privetec.sdk.seayooaccount.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.CountDownTimer
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.privetec.sdk.seayooaccount.R

class PrivetecSmsRelativeLayout : RelativeLayout {

    private var TAG = "PrivetecSmsRelativeLayout"
    /**
     * 60 * 1000 = 60000 ms; with the 1000 ms tick interval the label counts down in whole seconds.
     */
    private val CONSTANT_TOTAL_TIME = 60 * 1000L // 总倒计时短信重新发送时间
    /**
     * Only finishCountDown assigns this field, and it sets it back to the constant, so every
     * countdown lasts 60000 ms.
     */
    private var totalCountDownTime: Long = CONSTANT_TOTAL_TIME //计算总时间
    private var timer:CountDownTimer? = null
    /**
     * Set true in startCountDown and false in finishCountDown. While it is true,
     * enableGetSmsCodeState returns early.
     */
    private var timing = false //是否正在计时
    private var isTimerCancelled = false //是否暂停计时
    private var hadTimer:Boolean = false //是否初始化过定时器

    private lateinit var rlSmsCode:RelativeLayout
    private lateinit var etSmsCode:EditText
    private lateinit var tvGetSmsCode:TextView
    private lateinit var ivDelete: ImageView

    private var countDownListener: StartCountDownListener? = null
    private var editListener:OnEditorActionListener? = null
    private var focusBackground: Drawable? = null
    private var unFocusBackground: Drawable? = null

    constructor(context: Context): super(context) {
        val inflater =
            getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.privetec_account_sms_relative_layout, this, true)
        rlSmsCode = findViewById(R.id.privetec_account_ssrl_layout)
        etSmsCode = findViewById(R.id.privetec_account_ssrl_et_sms_code)
        tvGetSmsCode = findViewById(R.id.privetec_account_ssrl_tv_get_sms_code)
        ivDelete = findViewById(R.id.privetec_account_ssrl_iv_delete)

        focusBackground = ContextCompat.getDrawable(context, R.drawable.privetec_account_rectangle_edittext_get_focus)
        unFocusBackground = ContextCompat.getDrawable(context, R.drawable.privetec_account_rectangle_edittext_lost_focus)
        // The outer view's background is set once here. Focus changes later swap the background of
        // the inner rlSmsCode instead.
        this.background = ContextCompat.getDrawable(context, R.drawable.privetec_account_rectangle_edittext_lost_focus)

        etSmsCode.inputType = InputType.TYPE_CLASS_NUMBER
        // The clear icon stays hidden until the input has text, or focus plus text.
        ivDelete.visibility = View.INVISIBLE
        initView()
    }

    constructor(context: Context, attrs: AttributeSet): super(context, attrs) {
        val inflater =
            getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.privetec_account_sms_relative_layout, this, true)
        rlSmsCode = findViewById(R.id.privetec_account_ssrl_layout)
        etSmsCode = findViewById(R.id.privetec_account_ssrl_et_sms_code)
        tvGetSmsCode = findViewById(R.id.privetec_account_ssrl_tv_get_sms_code)
        ivDelete = findViewById(R.id.privetec_account_ssrl_iv_delete)

        focusBackground = ContextCompat.getDrawable(context, R.drawable.privetec_account_rectangle_edittext_get_focus)
        unFocusBackground = ContextCompat.getDrawable(context, R.drawable.privetec_account_rectangle_edittext_lost_focus)
        this.background = ContextCompat.getDrawable(context, R.drawable.privetec_account_rectangle_edittext_lost_focus)

        etSmsCode.inputType = InputType.TYPE_CLASS_NUMBER
        ivDelete.visibility = View.INVISIBLE
        initView()
    }

    private fun initView() {
        //点击删除的删除所有输入框中的text
        ivDelete.setOnClickListener {
            // Clearing the text fires the TextWatcher, which hides the icon again and passes the
            // empty text to afterTextChanged.
            etSmsCode.text.clear()
        }

        etSmsCode.setOnFocusChangeListener { v, hasFocus ->
            rlSmsCode.background = if(hasFocus) focusBackground else unFocusBackground
            // When focus is lost the icon is hidden even if text remains.
            ivDelete.visibility = if(hasFocus &&etSmsCode.text.length > 0) View.VISIBLE else View.INVISIBLE
        }

        //开始计时，再次发送
        tvGetSmsCode.text = tvGetSmsCode.context.getString(R.string.privetec_account_count_down_timer_resend_init)
        tvGetSmsCode.setOnClickListener {
            // A click only notifies the host. The countdown begins when the host calls
            // startCountDown.
            countDownListener?.onStartListener()
        }
        //默认tvGetSmsCode不可点击
        enableGetSmsCodeState(false)

        rlSmsCode.background = unFocusBackground

        etSmsCode.setOnEditorActionListener { v, actionId, event ->
            when (actionId) {
                //回车键： EditorInfo.IME_ACTION_NONE, 搜索键： EditorInfo.IME_ACTION_SEARCH, 发送键： EditorInfo.IME_ACTION_SEND, 下一项： EditorInfo.IME_ACTION_NEXT, 完成键： EditorInfo.IME_ACTION_DONE, 前进键： EditorInfo.IME_ACTION_GO, 没有按键：EditorInfo.IME_ACTION_UNSPECIFIED
                EditorInfo.IME_ACTION_NEXT,EditorInfo.IME_ACTION_DONE-> {
                    editListener?.onEditorActionListener()
                    true
                }
                else -> false
            }
        }

        etSmsCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Unlike the focus listener, this check ignores focus and looks only at the text
                // length.
                ivDelete.visibility = if(s != null && s.length > 0) View.VISIBLE else View.INVISIBLE
            }

            override fun afterTextChanged(s: Editable?) {
                // This is forwarded on every edit, including the clear from ivDelete.
                editListener?.afterTextChanged(s)
            }
        })
    }

    /**
     * 开始下一次倒计时
     */
    fun startCountDown() {
        // timing is set first, so any enableGetSmsCodeState call during the countdown is ignored.
        timing = true
        hadTimer = true
        enableGetSmsCodeViewState(true)
        isTimerCancelled = false
        tvGetSmsCode.isSelected = false
        // The label is disabled directly, because enableGetSmsCodeState would now return early.
        tvGetSmsCode.isEnabled = false
        timer = object : CountDownTimer(totalCountDownTime, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division drops the fraction. For example, 59400 ms left shows 59.
                tvGetSmsCode.text = String.format(context.getString(R.string.privetec_account_count_down_timer_resend_s), millisUntilFinished/1000)
            }

            override fun onFinish() {
                cancel()
                // finishCountDown clears timing before calling enableGetSmsCodeState(true), so the
                // label really becomes enabled again.
                finishCountDown()
                tvGetSmsCode.isEnabled = true
                // The host is notified only after the label has been reset to its finished text.
                countDownListener?.onFinishListener()
            }
        }.start()
    }

    fun onDestroy() {
        if (timer != null) {
            timer?.cancel()
        }
    }

    /**
     * 完成倒计时, 重置倒计时,恢复点击事件
     */
    private fun finishCountDown() {
        // This must come before the enableGetSmsCodeState call below, otherwise the timing guard
        // would ignore it.
        timing = false
        totalCountDownTime = CONSTANT_TOTAL_TIME
        enableGetSmsCodeState(true)
        tvGetSmsCode.text = context.getString(R.string.privetec_account_count_down_timer_resend_finish)
    }

    fun setStartCountDownListener(listener: StartCountDownListener) {
        countDownListener = listener
    }

    fun setOnEditorActionListener(listener: OnEditorActionListener) {
        editListener = listener
    }

    fun isEnableView(enable:Boolean) {
        // This bypasses the timing guard, so it can change the label even during a countdown.
        tvGetSmsCode.isEnabled = enable
        etSmsCode.isEnabled = enable
    }

    val smsCode: String
        get() = etSmsCode.text.toString()

    fun enableGetSmsCodeState(enable:Boolean) {
        if(timing) return
        if(tvGetSmsCode.isEnabled != enable ) tvGetSmsCode.isEnabled = enable
        // Selected is kept equal to enabled, and each property is written only when its value
        // differs.
        if(tvGetSmsCode.isSelected != enable ) tvGetSmsCode.isSelected = enable
    }

    private fun enableGetSmsCodeViewState(enable:Boolean) {
        // Requesting focus triggers the focus listener, which also sets the background. The next
        // line then applies the background chosen by the caller.
        etSmsCode.requestFocus()
        rlSmsCode.background = if(enable) focusBackground else unFocusBackground
    }

    interface StartCountDownListener {
        fun onStartListener()
        fun onFinishListener()
    }

    interface OnEditorActionListener {
        fun onEditorActionListener()
        fun afterTextChanged(editable: Editable?)
    }
}
