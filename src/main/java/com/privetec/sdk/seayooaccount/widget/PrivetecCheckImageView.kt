/*
 * Image view that holds a checked flag, flips it on each onClick call, mirrors it into isSelected
 * and reports the new value to one listener; the picture comes from image_src.
 */
package com.privetec.sdk.seayooaccount.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.privetec.sdk.seayooaccount.R

class PrivetecCheckImageView(context: Context, attrs: AttributeSet) : AppCompatImageView(context, attrs) {

    private var check = false

    private var listener: ClickListener? = null

    /**
     * 点击后切换选中状态时的回调
     */
    interface ClickListener {
        /**
         * @param check 点击后的选中状态
         */
        fun onClickListener(check: Boolean)
    }

    init {
        context.obtainStyledAttributes(attrs, R.styleable.PrivetecCheckImageView).also {
            val src = it.getDrawable(R.styleable.PrivetecCheckImageView_image_src)
            it.recycle()
            setImageDrawable(src)
        }
    }

    /**
     * Nothing in this class calls this on a tap, so callers must. Example: check false gives
     * isSelected true, then check true, and the listener gets true.
     */
    fun onClick() {
        isSelected = !check
        check = !check
        listener?.onClickListener(check)
    }

    fun isCheck(): Boolean {
        return check
    }

    fun setOnClickListener(listener: ClickListener) {
        this.listener = listener
    }
}
