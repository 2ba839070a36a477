/*
 * Builds a numeric verification-code field with a send button that runs a countdown, inflated from
 * a view binding inside a RelativeLayout. Both constructors inflate the binding, load the focus
 * drawables, switch the field to number input and then call initView, which wires the button, IME
 * actions, focus and text listeners. Tapping the button only notifies
 * StartCountDownListener.onStartListener; the countdown begins when startCountDown is called. The
 * countdown disables the button and shows the seconds left; when it finishes, it re-enables the
 * button with the resend label and notifies onFinishListener. The timing flag makes isEnableView a
 * no-op during a countdown, and onDestroy cancels any running timer.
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
import com.privetec.sdk.seayooaccount.databinding.PrivetecAccountSmsRelativeLayoutBinding

/**
 * 验证码输入框，带有倒计时
 */
class SmsRelativeLayout : RelativeLayout {
    private var countDownListener: StartCountDownListener? = null
    /**
     * Internal, so code in the same module can reach the child views directly.
     */
    internal val binding: PrivetecAccountSmsRelativeLayoutBinding

    /**
     * Countdown length in milliseconds: 60 * 1000 = 60000, which is 60 seconds.
     */
    private val CONSTANT_TOTAL_TIME = (60 * 1000).toLong()

    /**
     * Passed to each new CountDownTimer. finishCountDown resets it to CONSTANT_TOTAL_TIME.
     */
    private var totalCountDownTime = CONSTANT_TOTAL_TIME

    /**
     * 正在倒计时中
     */
    private var timing = false
    /**
     * 是否已经开始过倒计时
     */
    private var hadTimer = false
    /**
     * 定时器
     */
    private var timer: CountDownTimer? = null
    /**
     * 是否已经取消定时器
     */
    private var isTimerCancelled = false

    /**
     * Applied to rlSsrlLayout while etSmsCode has focus, and by enableGetSmsCodeViewState(true).
     */
    private var focusBackground: Drawable? = null

    /**
     * Applied to rlSsrlLayout when focus is lost, and once during initView.
     */
    private var unFocusBackground: Drawable? = null

    /**
     * 是否使用一键删除文字
     */
    private var enableDelete = false

    interface OnEditorActionListener {
        /**
         * 输入监听
         */
        fun onEditorActionListener()

        /**
         * 内容变化
         */
        fun afterTextChanged(s: Editable?)

        /**
         * 焦点变化
         */
        fun onFocusChanged(hasFocus: Boolean) {}
    }

    /**
     * onStartListener fires when the send button's click handler runs, from a tap or from
     * clickGetSmsCode. onFinishListener fires only when the timer runs out, not when onDestroy
     * cancels it.
     */
    interface StartCountDownListener {
        /**
         * 开始计时
         */
        fun onStartListener()

        /**
         * 结束计时
         */
        fun onFinishListener()
    }

    /**
     * Each lazy delegate resolves its child view from binding on first use. binding is assigned in
     * the constructor before initView touches any of them.
     */
    private val rlSsrlLayout: RelativeLayout by lazy {
        binding.rlSsrlLayout
    }

    private val etSmsCode: EditText by lazy {
        binding.etSmsCode
    }

    private val tvGetSmsCode: TextView by lazy {
        binding.tvGetSmsCode
    }

    private val ivDelete: ImageView by lazy {
        binding.ivDelete
    }

    /**
     * Null until setOnEditorActionListener is called. All forwarding uses safe calls, so earlier
     * events are dropped.
     */
    private var editListener: OnEditorActionListener? = null

    /**
     * Programmatic constructor. It matches the AttributeSet constructor step for step.
     */
    constructor(context: Context) : super(context) {
        binding =
            PrivetecAccountSmsRelativeLayoutBinding.inflate(LayoutInflater.from(context), this, true)
        focusBackground = ContextCompat.getDrawable(
            context,
            R.drawable.combo_rectangle_edittext_get_focus
        )
        unFocusBackground = ContextCompat.getDrawable(
            context,
            R.drawable.combo_rectangle_edittext_lost_focus
        )
        background = ContextCompat.getDrawable(
            context,
            R.drawable.combo_rectangle_edittext_lost_focus
        )
        // Limits the field to the number input class.
        etSmsCode.inputType = InputType.TYPE_CLASS_NUMBER
        initView()
    }

    private fun initView() {
        // With deletion enabled, the clear icon starts INVISIBLE, so it keeps its space, and a tap
        // on it clears the text. Otherwise it is GONE and takes no space in the layout.
        if (enableDelete) {
            ivDelete.visibility = View.INVISIBLE
            ivDelete.setOnClickListener {
                etSmsCode.text.clear()
            }
        } else {
            ivDelete.visibility = View.GONE
        }

        // Starts the button with the initial send label. finishCountDown later replaces it with
        // the resend label.
        tvGetSmsCode.text = tvGetSmsCode.context.getString(R.string.combo_mobile_send_otp_button)
        // A click only notifies the listener. No timer starts here.
        tvGetSmsCode.setOnClickListener {
            countDownListener?.onStartListener()
        }
        // The button starts out both enabled and selected.
        initGetSmsCodeState(true)
        rlSsrlLayout.background = unFocusBackground
        // Returning true for next/done marks the action as handled and skips the EditText's
        // default handling. Any other action id returns false.
        etSmsCode.setOnEditorActionListener { _, actionId, _ ->
            var consumed = false
            if (actionId == EditorInfo.IME_ACTION_NEXT
                || actionId == EditorInfo.IME_ACTION_DONE
            ) {

                editListener?.onEditorActionListener()
                consumed = true
            }
            consumed
        }
        // Restyles the field, shows the clear icon while it is focused and holds text, and
        // forwards focus changes to editListener. Nothing is forwarded while none is set.
        etSmsCode.setOnFocusChangeListener { _, hasFocus ->
            rlSsrlLayout.background = if (hasFocus) focusBackground else unFocusBackground
            if (enableDelete) {
                ivDelete.visibility =
                    if (hasFocus && etSmsCode.text.isNotEmpty()) View.VISIBLE else View.INVISIBLE
            }
            editListener?.onFocusChanged(hasFocus)
        }

        etSmsCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            // Runs on every change, before afterTextChanged. The clear icon is shown only while
            // text is present: typing 1 character makes it VISIBLE, and deleting back to 0 makes
            // it INVISIBLE.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (enableDelete) {
                    ivDelete.visibility = if (s?.isNotEmpty() == true) View.VISIBLE else View.INVISIBLE
                }
            }

            override fun afterTextChanged(s: Editable) {
                editListener?.afterTextChanged(s)
            }
        })
    }

    fun setOnEditorActionListener(listener: OnEditorActionListener) {
        editListener = listener
    }

    fun setStartCountDownListener(listener: StartCountDownListener) {
        countDownListener = listener
    }

    /**
     * 使能界面状态
     */
    private fun enableGetSmsCodeViewState(hasFocus: Boolean){
        // Requesting focus also fires the focus listener. The next line then sets the background
        // explicitly for the hasFocus value passed in.
        etSmsCode.requestFocus()
        rlSsrlLayout.background = if (hasFocus) focusBackground else unFocusBackground
           }
    /**
     * 结束计时
     */
    private fun finishCountDown() {
        // Clearing timing lets isEnableView work again, and the reset restores the full 60000 ms
        // for the next run.
        timing = false
        totalCountDownTime = CONSTANT_TOTAL_TIME
        initGetSmsCodeState(true)
        // Replaces the last seconds value written by onTick with the resend label.
        tvGetSmsCode.text = context.getString(R.string.combo_mobile_resend_otp_button)
    }

    /**
     * 初始化按钮状态
     */
    private fun initGetSmsCodeState(enabled: Boolean) {
        // Enabled and selected always move together: true at setup and after a countdown, false
        // while a countdown runs.
        tvGetSmsCode.isEnabled = enabled
        tvGetSmsCode.isSelected = enabled
    }


    fun clickGetSmsCode() {
        // Runs the button's click listener, which calls onStartListener.
        tvGetSmsCode.performClick()
    }


    /**
     * Reads the current text on each call. An empty field gives an empty string.
     */
    fun getSmsCode(): String {
        return etSmsCode.text.toString()
    }

    /**
     * 开始计时
     */
    fun startCountDown() {
        // Disables the button first, so taps during the countdown do nothing.
        initGetSmsCodeState(false)
        timing = true
        hadTimer = true
        enableGetSmsCodeViewState(true)
        isTimerCancelled = false
        // Ticks every 1000 ms starting from totalCountDownTime. onTick shows whole seconds left by
        // integer division, so 59400 ms becomes "59 s".
        timer = object : CountDownTimer(totalCountDownTime, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                tvGetSmsCode.text = "${millisUntilFinished / 1000} s"
            }

            override fun onFinish() {
                // After the timer ends, finishCountDown resets the state and label. The button is
                // then enabled again and onFinishListener is notified.
                cancel()
                finishCountDown()
                tvGetSmsCode.isEnabled = true
                countDownListener?.onFinishListener()
            }
        }.start()
    }

    /**
     * 使界面的某些属性生效
     */
    fun isEnableView(enabled: Boolean) {
        // Requests made during a countdown are ignored and are not replayed afterwards, so the
        // button stays disabled until the timer finishes.
        if (timing) {
            return
        }
        tvGetSmsCode.isEnabled = enabled
        etSmsCode.isEnabled = enabled
    }

    /**
     * Constructor used for XML inflation. It matches the programmatic constructor.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        binding =
            PrivetecAccountSmsRelativeLayoutBinding.inflate(LayoutInflater.from(context), this, true)
        focusBackground = ContextCompat.getDrawable(
            context,
            R.drawable.combo_rectangle_edittext_get_focus
        )
        unFocusBackground = ContextCompat.getDrawable(
            context,
            R.drawable.combo_rectangle_edittext_lost_focus
        )
        background = ContextCompat.getDrawable(
            context,
            R.drawable.combo_rectangle_edittext_lost_focus
        )
        etSmsCode.inputType = InputType.TYPE_CLASS_NUMBER
        initView()
    }

    fun onDestroy() {
        // Stops a running timer, so no further ticks or onFinish reach the view. onFinishListener
        // is not called.
        timer?.cancel()
    }
}
