/*
 * Wraps a password EditText and an eye icon, inflated from a view binding, inside a
 * RelativeLayout, and reports editing events to one optional OnEditorActionListener. Both
 * constructors inflate the binding, take the child views, load the focused and unfocused drawables
 * and then call initView, which wires every listener. Focus changes swap the inner layout's
 * background and are forwarded to the listener, and so are IME next/done actions and each finished
 * text change. Tapping the eye switches the field between masked and visible input, and
 * getPassword reads the current text on demand.
 */
package com.privetec.sdk.seayooaccount.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import com.privetec.sdk.seayooaccount.R
import com.privetec.sdk.seayooaccount.databinding.PrivetecAccountPwdRelativeLayoutBinding

/**
 * 密码输入框，带有文本变更监听
 */
class PrivetecPwdRelativeLayout : RelativeLayout {

    private var TAG = "PrivetecPwdRelativeLayout"

    /**
     * Inflated with attachToParent set to true, so the inflated views become children of this
     * layout. rlPwd, etPwd and ivRevealing are all taken from it.
     */
    private var binding: PrivetecAccountPwdRelativeLayoutBinding


    private var rlPwd: RelativeLayout
    private var etPwd: EditText
    private  var ivRevealing: ImageView

    /**
     * 高亮效果
     */
    private var focusBackground: Drawable? = null

    /**
     * 非高亮效果
     */
    private var unFocusBackground: Drawable? = null

    /**
     * Set through setOnEditorActionListener. onFocusChanged has an empty default body, so
     * implementers need only override the other two methods.
     */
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
     * Stays null until setOnEditorActionListener is called. Every forwarding site checks for null,
     * so events that happen before then are dropped.
     */
    private var editListener: OnEditorActionListener? = null

    /**
     * 忘记密码点击
     */
    interface OnForgetPasswordListener {
        fun onForgetPasswordClick()
    }

    private var forgetPasswordListener: OnForgetPasswordListener? = null

    fun setOnForgetPasswordListener(listener: OnForgetPasswordListener) {
        forgetPasswordListener = listener
    }

    /**
     * Programmatic constructor. It repeats the same setup as the AttributeSet constructor.
     */
    constructor(context: Context) : super(context) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        binding = PrivetecAccountPwdRelativeLayoutBinding.inflate(inflater, this, true)
        rlPwd = binding.privetecAccountSsrlLayout
        etPwd = binding.etPwd
        ivRevealing = binding.ivRevealing
        focusBackground = ContextCompat.getDrawable(
            context,
            R.drawable.combo_rectangle_edittext_get_focus
        )
        unFocusBackground = ContextCompat.getDrawable(
            context,
            R.drawable.combo_rectangle_edittext_lost_focus
        )
        // The outer layout's own background starts as the unfocused drawable, while later focus
        // changes restyle only rlPwd.
        background = ContextCompat.getDrawable(
            context,
            R.drawable.combo_rectangle_edittext_lost_focus
        )
        // Must run last, because initView's listeners read etPwd, ivRevealing and the drawables
        // assigned above.
        initView()
    }


    private fun initView() {
        // Swaps rlPwd's background on every focus change, then forwards the new state when a
        // listener is set.
        etPwd.setOnFocusChangeListener { _, hasFocus ->
            rlPwd.background = if (hasFocus) focusBackground else unFocusBackground
            if (editListener != null) {
                editListener!!.onFocusChanged(hasFocus)
            }
        }


        ivRevealing.setOnClickListener {
            ivRevealing.isSelected =  !ivRevealing.isSelected
        }
        ivRevealing.isSelected = true
        // Toggles masking. When inputType equals the value tested below, the field becomes visible
        // and shows the open-eye icon; any other inputType takes the masking branch and shows the
        // closed-eye icon.
        ivRevealing.setOnClickListener {
            // 点击事件之密码的明文和暗文显示切换
            if(etPwd.inputType == 129){ // 目前密码是不可见的
                etPwd.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD // 切换成密码可见
                ivRevealing.setImageResource(R.drawable.privetec_account_item_open_eye)
            }else{ //切换成密码不可见
                etPwd.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                ivRevealing.setImageResource(R.drawable.privetec_account_item_close_eye)
            }
            // Puts the caret after the last character, so it sits at the end after the switch. For
            // empty text this is position 0.
            etPwd.setSelection(etPwd.text.length)
        }
        // Returning true for next/done marks the action as handled, so the EditText skips its
        // default handling. Any other action id returns false and keeps the default behaviour.
        etPwd.setOnEditorActionListener { v, actionId, event ->
            var consumed = false
            if (actionId == EditorInfo.IME_ACTION_NEXT
                || actionId == EditorInfo.IME_ACTION_DONE
            ) {

                editListener?.onEditorActionListener()
                consumed = true
            }
            consumed
        }

        etPwd.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Called after each edit, including text set from code, and passes the live Editable
            // on. Nothing is forwarded while editListener is null.
            override fun afterTextChanged(s: Editable) {
                editListener?.afterTextChanged(s)
            }
        })
    }

    /**
     * Reads the text fresh on each call. An empty field gives an empty string.
     */
    fun getPassword(): String {
        return etPwd.text.toString()
    }

    fun setOnEditorActionListener(listener: OnEditorActionListener) {
        editListener = listener
    }

    /**
     * Constructor used for XML inflation. It repeats the setup of the programmatic constructor.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        binding = PrivetecAccountPwdRelativeLayoutBinding.inflate(inflater, this, true)
        rlPwd = binding.privetecAccountSsrlLayout
        etPwd = binding.etPwd
        ivRevealing = binding.ivRevealing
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
        initView()
    }
}
