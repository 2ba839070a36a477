/*
 * Builds a phone-number input from a digits-only EditText capped at 11 characters, a delete icon,
 * a next button and a one-tap login button. XML attributes set the length that counts as complete
 * and the button mode (NONE, NEXT or NVS). Focus changes, text changes and clearFocusExternally
 * all go through updateButtonVisibility, which chooses button visibility from the mode, the focus,
 * whether the length matches, and QuickLoginManager.isPreLoginSuccess. Callers get events through
 * three listener interfaces assigned by setters, and events are dropped while a listener is unset.
 */
package com.privetec.sdk.seayooaccount.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.Spanned
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.privetec.sdk.seayooaccount.R
import com.privetec.sdk.seayooaccount.databinding.PrivetecAccountPhoneEditRelativeLayoutBinding
import com.privetec.sdk.seayooaccount.support.QuickLoginManager

import java.util.regex.Matcher
import java.util.regex.Pattern

internal class PrivetecPhoneEditRelativeLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {

    private var TAG  = "PrivetecPhoneEditRelativeLayout"
    private var binding: PrivetecAccountPhoneEditRelativeLayoutBinding

    private var rootLayout : RelativeLayout

    //控制edittext的布局
    private var editText: EditText
    private var ivDelete : ImageView
    private var llNext : LinearLayout
    private var llOauthLogin: LinearLayout

    /**
     * Both drawables are loaded once in init and reused on every focus swap.
     */
    private var focusBackground: Drawable?=null
    private var unFocusBackground : Drawable?=null

    private var nextListener : OnNextActionListener?=null
    private var oauthLoginListener : OnOauthLoginLister?=null
    private var editListener : OnEditorActionListener?=null

    /**
     * afterTextChanged, clearFocusExternally and the focus listener compare against this value
     * (default 11). LengthFilter caps input at 11 characters.
     */
    private var showNextMinLength = 11

    /**
     * Holds the raw int of a Type. A value matching no Type makes updateButtonVisibility leave
     * both buttons unchanged.
     */
    private var buttonType = 0

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.PrivetecPhoneEditRelativeLayout)
        // If the attribute is absent, 11 is used.
        showNextMinLength = array.getInt(
            R.styleable.PrivetecPhoneEditRelativeLayout_next_button_min_length,
            11
        )
        buttonType =
            array.getInt(R.styleable.PrivetecPhoneEditRelativeLayout_button_type, Type.NONE.type)
        // The TypedArray is recycled only after both attributes have been read from it.
        array.recycle()
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // attachToRoot is true, so the inflated layout becomes a child of this view.
        binding = PrivetecAccountPhoneEditRelativeLayoutBinding.inflate(inflater, this, true)
        // 初始化视图组件
        rootLayout = binding.privetecAccountPerlLayout
        editText = binding.etContent
        ivDelete = binding.ivDelete
        llNext = binding.llNext
        llOauthLogin =  binding.llOauthLogin

        //获取backgorund Resource对象
        focusBackground = ContextCompat.getDrawable(context, R.drawable.combo_rectangle_edittext_get_focus)
        unFocusBackground = ContextCompat.getDrawable(context, R.drawable.combo_rectangle_edittext_lost_focus)

        // This sets the background of the outer view; the inner rootLayout gets its own background
        // in initView.
        background = ContextCompat.getDrawable(context, R.drawable.combo_rectangle_edittext_lost_focus)
        ivDelete.visibility = INVISIBLE
        llNext.visibility = INVISIBLE
        // At first the one-tap button shows only in NVS mode with a successful prelogin. INVISIBLE
        // keeps its space, while later updates use GONE.
        llOauthLogin.visibility = if (!QuickLoginManager.isPreLoginSuccess() || buttonType != Type.NVS.type) INVISIBLE else VISIBLE
        // 设置默认点击监听器
        initView()
    }

    private fun initView(){
        //edittext默认状态为失去焦点,的里删除文字不显示,显示下一步/一键登录按钮由业务层决定
        ivDelete.setOnClickListener {
            // Clearing fires afterTextChanged with length 0, which refreshes the buttons.
            editText.text.clear()
        }
        // Next方法执行器

        llNext.setOnClickListener {
            nextListener?.onNextAction()
        }
        llOauthLogin.setOnClickListener {
            oauthLoginListener?.onOauthLogin()
        }

        // 过滤掉所有非数字字符
        val inputFilters =
            InputFilter { src: CharSequence?, start: Int, end: Int, dst: Spanned?, dstart: Int, dend: Int ->
                val pattern: Pattern = Pattern.compile("\\D")
                val matcher: Matcher = pattern.matcher(src)
                matcher.replaceAll("")
            }

        // 设置EditText的焦点监听器
        editText.onFocusChangeListener =
            OnFocusChangeListener { _, hasFocus ->
                rootLayout.background = if (hasFocus) focusBackground else unFocusBackground
                // With focus the one-tap button is hidden. Without focus it may show only while
                // the entered length differs from showNextMinLength.
                if (hasFocus) {
                    // Example: in NEXT mode, focusing a field that holds 11 digits shows the next
                    // button at once.
                    updateButtonVisibility(true, false, editText.text.length == showNextMinLength)
                } else {
                    updateButtonVisibility(
                        false,
                        editText.text.length != showNextMinLength,
                        editText.text.length == showNextMinLength
                    )
                }
                // The listener is told after the buttons are updated, so it sees the new
                // visibility.
                editListener?.onFocusChanged(hasFocus)
            }

        editText.setOnEditorActionListener { _: TextView, actionId: Int, _: KeyEvent? ->
            var consumed = false
            // Only NEXT and DONE are consumed; other actions keep their default handling.
            if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {
                editListener?.onEditorActionListener()
                consumed = true
            }
            consumed
        }

        // 设置EditText的输入类型和TextWatcher
        editText.inputType = InputType.TYPE_CLASS_NUMBER
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // A null Editable counts as incomplete.
                val isComplete = s?.length == showNextMinLength
                // focused is always true here, so in NVS mode the one-tap button stays hidden
                // while typing. For example, with 10 digits notComplete is true, but focus hides
                // it anyway.
                updateButtonVisibility(true, !isComplete, isComplete)
                editListener?.afterTextChanged(s)
            }
        })

        // 设置EditText的过滤器
        editText.filters = arrayOf(inputFilters, InputFilter.LengthFilter(11))

        // 设置初始背景
        rootLayout.background = unFocusBackground
    }

    /**
     * In NEXT and NVS modes, the next button shows only when complete is true. In NVS mode, the
     * one-tap button shows only when the field is unfocused, the length is not complete and
     * prelogin succeeded. For example, unfocused with 5 digits, it shows.
     */
    private fun updateButtonVisibility(focused: Boolean, notComplete: Boolean, complete: Boolean) {
        when {
            buttonType == Type.NEXT.type -> {
                llOauthLogin.visibility = View.GONE
                llNext.visibility = if (complete) View.VISIBLE else View.GONE
            }
            buttonType == Type.NVS.type -> {
                llOauthLogin.visibility = if (focused || !notComplete || !QuickLoginManager.isPreLoginSuccess()) View.GONE else View.VISIBLE
                llNext.visibility = if (complete) View.VISIBLE else View.GONE
            }
            buttonType == Type.NONE.type -> {
                llOauthLogin.visibility = View.GONE
                llNext.visibility = View.GONE
            }
        }
    }

    /**
     * clearFocus calls the focus listener only if the field had focus, so the explicit update also
     * covers a field that was already unfocused.
     */
    fun clearFocusExternally() {
        editText.clearFocus()
        val button = editText.length() == showNextMinLength
        updateButtonVisibility(false, !button , button)
    }

    /**
     * Focus is requested whatever the flag. The focus listener may set the focused background
     * first, and the next line then overrides it, so false leaves a focused field drawn with the
     * unfocused background.
     */
    fun enableViewState(isEnabled : Boolean){
        editText.requestFocus()
        rootLayout.background = if (isEnabled) focusBackground else unFocusBackground
    }

    fun getTextContent() : String {
        return editText.text.toString()
    }

    fun setTextHint(hintText: String){
        editText.hint = hintText
    }

    fun setEditEnabled(enabled: Boolean){
        // Only the EditText is toggled; the buttons and the delete icon stay clickable.
        editText.isEnabled = enabled
    }

    //设置接口
    interface OnEditorActionListener {
        //键盘回车监听
        fun onEditorActionListener()

        //焦点改变监听/只有焦点变化才回调
        fun onFocusChanged(focus: Boolean) {}

        //输入框内容变化监听
        fun afterTextChanged(editable: Editable?)
    }

    interface OnNextActionListener {
        fun onNextAction()
    }

    interface OnOauthLoginLister{
        fun onOauthLogin()
    }

    //提供可设置的接口对象
    fun setOnEditorActionListener(listener: OnEditorActionListener) {
        editListener = listener
    }

    fun setOnNextActionListener(listener: OnNextActionListener){
        nextListener = listener
    }

    fun setOnOauthLoginLister(listener: OnOauthLoginLister){
        oauthLoginListener = listener
    }

    /**
     * type is compared with the raw button_type attribute, so XML must use these exact numbers.
     */
    enum class Type(val type : Int){
        NONE(0x000),
        NEXT(0x0001),
        NVS(0x0002)
    }
}
