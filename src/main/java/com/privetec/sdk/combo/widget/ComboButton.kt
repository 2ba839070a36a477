/*
 * Draws a rounded button in code instead of using a background resource. The constructor reads the
 * fillMode attribute and the corner radius, then builds a state-dependent background and a text
 * colour list from the three combo theme colours. In fill mode the shapes are solid and the text
 * is white. In outline mode the shapes are transparent with a 3-pixel border, and the text takes
 * the same colour as the border.
 */
package com.privetec.sdk.combo.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity

import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat

import com.privetec.sdk.R

/**
 * 描述：按钮扩展类
 */
class ComboButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatButton(context, attrs, defStyleAttr) {

    /**
     * Read once in init and used only while the background and text colours are built there.
     */
    private var isFillMode: Boolean = false
    private var cornerRadius: Float = 0f
    /**
     * The attribute and the dimension must be read before the two builders run, because both
     * builders read isFillMode and cornerRadius.
     */
    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ComboButton)
        isFillMode = typedArray.getBoolean(R.styleable.ComboButton_fillMode, false)
        typedArray.recycle()

        cornerRadius = resources.getDimension(R.dimen.combo2_button_corner)
        // 设置背景
        setAllCaps(false)  //禁用英文大写
        background = createBackgroundDrawable()
        setTextColor(createTextColorStateList())
        gravity = Gravity.CENTER
        // getDimension already returns pixels, so the size is applied as PX to avoid scaling it a
        // second time.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.combo2_button_text_size))
        isClickable = true
        isFocusable = true
    }

    /**
     * 创建背景Drawable
     */
    private fun createBackgroundDrawable(): Drawable {
        // StateListDrawable uses the first entry whose state set matches. The disabled entry is
        // therefore added before pressed, and the empty catch-all goes last; otherwise a pressed
        // disabled button would draw the pressed shape.
        val themeColor = ContextCompat.getColor(context, R.color.combo_theme_color)
        val darkColor = ContextCompat.getColor(context, R.color.combo_dark_theme_color)
        val softColor = ContextCompat.getColor(context, R.color.combo_soft_theme_color)
        // 默认状态
        val normalDrawable = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            // The qualifier is needed because inside apply an unqualified cornerRadius refers to
            // the drawable's own property.
            cornerRadius = this@ComboButton.cornerRadius
            if (isFillMode) {
                setColor(themeColor)
            } else {
                setColor(ContextCompat.getColor(context, android.R.color.transparent))
                // Outline mode keeps the interior transparent and draws the border in the state
                // colour. The width of 3 is in pixels, not dp.
                setStroke(3, themeColor)
            }
        }
        // 按下状态
        val pressedDrawable = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = this@ComboButton.cornerRadius
            if (isFillMode) {
                setColor(darkColor)
            } else {
                setColor(ContextCompat.getColor(context, android.R.color.transparent))
                setStroke(3, darkColor)
            }
        }
        // 禁用状态
        val disabledDrawable = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = this@ComboButton.cornerRadius
            if (isFillMode) {
                setColor(softColor)
            } else {
                setColor(ContextCompat.getColor(context, android.R.color.transparent))
                setStroke(3, softColor)
            }
        }

        // 状态列表
        return StateListDrawable().apply {
            // 禁用状态优先级最高
            addState(intArrayOf(-android.R.attr.state_enabled), disabledDrawable)
            // 按下状态
            addState(intArrayOf(android.R.attr.state_pressed), pressedDrawable)
            // 默认状态（空状态）
            addState(intArrayOf(), normalDrawable)
        }
    }

    /**
     * 创建文字颜色StateList
     */
    private fun createTextColorStateList(): ColorStateList {
        val whiteColor = ContextCompat.getColor(context, android.R.color.white)
        val themeColor = ContextCompat.getColor(context, R.color.combo_theme_color)
        val darkColor = ContextCompat.getColor(context, R.color.combo_dark_theme_color)
        val softColor = ContextCompat.getColor(context, R.color.combo_soft_theme_color)
        // ColorStateList also picks the first matching row, so this order mirrors the background's
        // and the empty set acts as the default.
        val states = arrayOf(
            // 禁用状态（优先级最高）
            intArrayOf(-android.R.attr.state_enabled),
            // 按下状态
            intArrayOf(android.R.attr.state_pressed),
            // 默认状态
            intArrayOf()
        )

        // In fill mode the text is white in every state. In outline mode it follows the border
        // colour of the same state; for example, pressed text and the pressed border both use
        // darkColor.
        val colors = if (isFillMode) {
            intArrayOf(
                whiteColor,  // disabled
                whiteColor,  // pressed
                whiteColor   // normal
            )
        } else {
            intArrayOf(
                softColor,   // disabled
                darkColor,   // pressed
                themeColor   // normal
            )
        }

        return ColorStateList(states, colors)
    }

}
