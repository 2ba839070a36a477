/*
 * Image view that keeps its own checked flag and mirrors it into the selected state, so a selector
 * from image_src can show the checked look. setOnClickListener(ClickListener) only stores the
 * callback, so the owner must call onClick itself.
 */
package com.privetec.sdk.combo.widget

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import com.privetec.sdk.R

class ComboCheckImageView(context: Context, attrs: AttributeSet) : AppCompatImageView(context, attrs) {

    private var check = false
    private var listener: ClickListener? = null
    init {
        val typedArray: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.ComboCheckImageView)
        val imageSrc = typedArray.getDrawable(R.styleable.ComboCheckImageView_image_src)
        typedArray.recycle()
        setImageDrawable(imageSrc)
    }

    /**
     * Setting this changes the selection without calling the listener.
     */
    var isCheck: Boolean
        get() = check
        set(check) {
            this.check = check
            this.setSelected(check)
        }

    fun onClick() {
        setSelected(!check)
        check = !check
        listener?.onClickListener(check)
    }

    interface ClickListener {
        fun onClickListener(isCheck: Boolean)
    }

    fun setOnClickListener(listener: ClickListener) {
        this.listener = listener
    }

}
