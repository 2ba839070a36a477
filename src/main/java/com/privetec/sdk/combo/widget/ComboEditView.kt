/*
 * Compound input field that inflates an EditText and a delete icon into itself and configures the
 * text from XML attributes. Input passes through a whitespace-stripping filter and an optional
 * length limit. Focus changes swap the frame's background, and focus, editor-action and
 * text-change events go to one OnComboEditActionListener.
 */
package com.privetec.sdk.combo.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import com.privetec.sdk.R
import com.privetec.sdk.databinding.ComboEditViewLayoutBinding

/**
 * 描述：输入框扩展类
 */
class ComboEditView(context: Context, attrs: AttributeSet): RelativeLayout(context, attrs) {

    private var binding: ComboEditViewLayoutBinding
    private val rootLayout: RelativeLayout
    private val editText: EditText
    private val ivDelete: ImageView
    private val TAG = "ComboEditView"
    private var focusBackground: Drawable? = null
    private var unFocusBackground: Drawable? = null
    private var editListener: OnComboEditActionListener? = null
    /**
     * When true, the delete icon shows only while there is text and clears the text on click; when
     * false, the icon is removed from layout.
     */
    private var enableDelete = false
    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // attachToRoot is true, so the inflated views become children of this layout.
        binding = ComboEditViewLayoutBinding.inflate(inflater, this, true)
        rootLayout = binding.comboErlLayout
        editText = binding.comboErlEtContent
        ivDelete = binding.comboErlIvDelete

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ComboEditView)
        val inputType = typedArray.getInt(R.styleable.ComboEditView_edit_input_type, InputType.TYPE_CLASS_TEXT)
        val hint = typedArray.getString(R.styleable.ComboEditView_edit_hint)
        // -1 means no limit; only positive values add a LengthFilter.
        val maxLength = typedArray.getInt(R.styleable.ComboEditView_edit_max_length, -1)
        typedArray.recycle()

        editText.hint = hint
        editText.inputType = inputType
        // 过滤输入中的空白字符
        val filters: MutableList<InputFilter> = mutableListOf(
            InputFilter { source, start, end, dest, dstart, dend ->
                val filtered = StringBuilder()
                // Keeps only the non-whitespace characters of the inserted range; for example,
                // pasting "a b" yields "ab".
                for (i in start until end) {
                    val c = source[i]
                    if (!Character.isWhitespace(c)) {
                        filtered.append(c)
                    }
                }
                if (filtered.length == end - start) {
                    // Returning null accepts the original text unchanged when nothing was removed.
                    null
                } else {
                    filtered.toString()
                }
            }
        )
        if (maxLength > 0) {
            // Filters run in order, so the limit counts only the characters left after whitespace
            // is stripped.
            filters.add(InputFilter.LengthFilter(maxLength))
        }
        // Assigning this array replaces any filters the inner EditText already had.
        editText.filters = filters.toTypedArray()
        focusBackground = ContextCompat.getDrawable(context, R.drawable.combo_rectangle_edittext_get_focus)
        unFocusBackground =  ContextCompat.getDrawable(context, R.drawable.combo_rectangle_edittext_lost_focus)
        rootLayout.background = unFocusBackground
        // Runs after the backgrounds are loaded, because the focus listener it installs swaps
        // between them.
        initView()
    }

    private fun initView() {
        if (enableDelete) {
            // INVISIBLE rather than GONE keeps the icon's space reserved while the field is empty.
            ivDelete.visibility = View.INVISIBLE
            ivDelete.setOnClickListener {
                editText.text.clear()
            }
        } else {
            ivDelete.visibility = View.GONE
        }

        editText.setOnFocusChangeListener { _, hasFocus ->
            rootLayout.background = if (hasFocus) focusBackground else unFocusBackground
            editListener?.onFocusChanged(hasFocus)
        }

        editText.setOnEditorActionListener { v, actionId, event ->
            var result = false
            if (actionId == EditorInfo.IME_ACTION_NEXT ||  actionId == EditorInfo.IME_ACTION_DONE) {
                // Returning true marks NEXT and DONE as handled even with no listener, so the
                // IME's default action, such as moving focus or hiding the keyboard, is skipped.
                result = true
                editListener?.onEditorActionListener()
            }
            result
        }

        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun afterTextChanged(s: Editable?) {
                if (enableDelete) {
                    ivDelete.visibility = if ((s == null || s.isEmpty())) View.INVISIBLE else View.VISIBLE
                }
                editListener?.afterTextChanged(s)
            }
        })
    }

    /**
     * Forces the focused or unfocused frame regardless of actual focus. Disabling does not clear
     * focus, so the unfocused frame can show while the field still has focus, until the next focus
     * change.
     */
    fun enableViewState(enable: Boolean) {
        if (enable) {
            editText.requestFocus()
        }
        rootLayout.background = if (enable) focusBackground else unFocusBackground
    }

    fun getTextContent(): String {
        return editText.text.toString()
    }

    fun setEditEnabled(isEnable: Boolean) {
        // Only the inner EditText is disabled; the frame and the delete icon keep their state.
        editText.isEnabled = isEnable
    }

    interface OnComboEditActionListener {
        /**
         * Only this callback must be implemented; the other two default to doing nothing.
         */
        fun onEditorActionListener()
        fun onFocusChanged(hasFocus: Boolean) {}
        fun afterTextChanged(s: Editable?) {}
    }

    fun setOnEditorActionListener(listener: OnComboEditActionListener) {
        this.editListener = listener
    }

}
