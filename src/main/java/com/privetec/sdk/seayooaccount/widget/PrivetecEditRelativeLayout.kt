/*
 * Inflates the field's child views, applies input type, hint, initial text and length limit from
 * styled attributes in init, and then wires behaviour in initView. Focus swaps the wrapper's
 * background and the clear icon's visibility, and typing updates the icon. NEXT or DONE editor
 * actions and finished text changes go to one optional OnEditorActionListener.
 */
package com.privetec.sdk.seayooaccount.widget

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

import com.privetec.sdk.seayooaccount.R

import java.util.regex.Pattern

/**
 * Text field with a clear icon and a focus-dependent background, set up from PrivetecEditText
 * attributes. attrs cannot be null, so it is built from layout XML.
 */
class PrivetecEditRelativeLayout(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {
    private var TAG = "PrivetecEditRelativeLayout"

    private lateinit var rootLayout: RelativeLayout
    private lateinit var editText: EditText
    private lateinit var ivDelete: ImageView
    private var editListener: OnEditorActionListener? = null
    private var focusBackground: Drawable? = null
    private var unFocusBackground: Drawable? = null

    init {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
            R.layout.privetec_account_edit_relative_layout,
            this,
            true
        )

        rootLayout = findViewById(R.id.privetec_account_erl_layout)
        editText = findViewById(R.id.privetec_account_erl_et_content)
        ivDelete = findViewById(R.id.privetec_account_erl_iv_delete)

        context.obtainStyledAttributes(attrs, R.styleable.PrivetecEditText).apply {
            val inputType = getInt(R.styleable.PrivetecEditText_edit_input_type, InputType.TYPE_CLASS_TEXT)
            val hint = getString(R.styleable.PrivetecEditText_edit_hint)
            val text = getString(R.styleable.PrivetecEditText_edit_text)
            // -1 marks an absent attribute, in which case no length filter is added.
            val maxLength = getInt(R.styleable.PrivetecEditText_edit_max_length, -1)
            val filter = getString(R.styleable.PrivetecEditText_edit_limit)
            // Every value is read into locals first, as the TypedArray must not be used after
            // recycle.
            recycle()

            editText.hint = hint
            editText.inputType = inputType

            // Filters run in list order, so spaces are stripped before the length filter counts
            // characters; with max length 5, pasting "a b c d" keeps "abcd".
            val filters = mutableListOf<InputFilter>().apply {
                add(InputFilter { source, _, _, _, _, _ -> //禁止输入空格
                    Pattern.compile(" ").matcher(source).replaceAll("")
                })
                if (maxLength != -1) {
                    add(InputFilter.LengthFilter(maxLength))
                }
            }.toTypedArray()

            editText.filters = filters
            // Set after the filters so the XML text also has its spaces removed and is cut to the
            // maximum length.
            editText.setText(text)
            focusBackground = ContextCompat.getDrawable(context, R.drawable.privetec_account_rectangle_edittext_get_focus)
            unFocusBackground = ContextCompat.getDrawable(context, R.drawable.privetec_account_rectangle_edittext_lost_focus)
            background = unFocusBackground
            ivDelete.visibility = View.INVISIBLE
        }
        initView()
    }

    private fun initView() {
        ivDelete.setOnClickListener {
            // Clearing the text fires onTextChanged below, which hides the icon again.
            editText.text.clear()
        }

        editText.setOnFocusChangeListener {
                _, hasFocus -> background = if (hasFocus) focusBackground else unFocusBackground
            // Gaining focus shows the icon only when text exists; losing focus always hides it.
            ivDelete.visibility = if (hasFocus && editText.text.isNotEmpty()) View.VISIBLE else View.INVISIBLE
        }

        background = unFocusBackground
        editText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {
                editListener?.let {
                    it.onEditorActionListener()
                }
                true
            } else false
        }

        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Unlike the focus listener this ignores focus, so text set while unfocused also
                // shows the icon.
                ivDelete.visibility = if (s != null && s.isNotEmpty()) View.VISIBLE else View.INVISIBLE
            }

            override fun afterTextChanged(s: Editable) {
                editListener?.let {
                    it.afterTextChanged(s)
                }
            }
        })
    }

    fun setOnEditorActionListener(listener: OnEditorActionListener) {
        editListener = listener
    }

    val textContent get() = editText.text.toString()

    fun setEditEnabled(enable: Boolean) {
        editText.isEnabled = enable
    }

    fun enableViewState(enable: Boolean) {
        // Requesting focus runs the focus listener first; the next line then overrides its
        // background, so enableViewState(false) leaves a focused field with the unfocused
        // background.
        editText.requestFocus()
        background = if (enable) focusBackground else unFocusBackground
    }

    interface OnEditorActionListener {
        fun onEditorActionListener()
        /**
         * Has an empty default body, so implementers need only handle editor actions.
         */
        fun afterTextChanged(s: Editable?) {}
    }
}
