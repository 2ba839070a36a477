/*
 * Draws a rounded-rectangle button whose label and fill color follow a normal, loading or
 * completed state, with a rotating bitmap spinner while loading. Styled attributes read in
 * initAttrs feed initData, which builds the paints and caches the text height. onMeasure sizes the
 * view from the current label and fills the shared RectF that onDraw paints. setLoadingStart swaps
 * in the loading text and starts an endless animator whose updates rewrite the shared Matrix and
 * redraw; setLoadingCompleted restores the normal label and cancels it. Detaching cancels the
 * animator, reattaching while loading restarts it, and every press is reported to a registered
 * LoadingListener.
 */
package com.privetec.sdk.seayooaccount.widget

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator

import com.privetec.sdk.seayooaccount.R

import kotlin.math.min

/**
 * 带加载动画的按钮
 */
@SuppressLint("Recycle", "CustomViewStyleable")
class PrivetecLoadingButton : View {
    /**
     * Filled in initAttrs from getColor with a default, so the later non-null assertions on these
     * colors hold once construction finishes.
     */
    private var backgroundNormal: Int? = null
    private var backgroundLoading: Int? = null
    private var backgroundPress: Int? = null
    private var textColor: Int? = null
    private var textSize: Float? = null
    private var rect: RectF? = null
    /**
     * contentNormal may be null when the attribute is absent; content is the label actually
     * measured and drawn, switched between contentNormal and loadingTxt with null mapped to "".
     */
    private var contentNormal: String? = null
    private var content: String? = null
    private var loadingTxt: String? = null
    private var corners: Float? = null
    /**
     * Set only in onSizeChanged and used only to center the spinner; the background and text use
     * rect instead.
     */
    private var mViewWidth: Int = 0
    private var mViewHeight: Int = 0
    /**
     * Cached once from the initial paint and reused for measuring and for the text baseline.
     */
    private var txtHeight: Float = 0F
    private var bitmap: Bitmap? = null
    private var matrix: Matrix? = null
    private var animator: ObjectAnimator? = null
    /**
     * The state starts as normal; setLoadingStart and setLoadingCompleted are the only places that
     * change it.
     */
    private val STATE_LOADING = 1
    private val STATE_COMPLETED = 2
    private var STATE_NORMAL = 0
    private var state: Int = STATE_NORMAL

    private var paintRect: Paint? = null
    private var paintTxt: Paint? = null
    private var listener: LoadingListener? = null

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr) {
        // Must run before initData, which dereferences the colors and text size with non-null
        // assertions.
        initAttrs(context, attrs)
        initData(context)


    }

    /**
     * 初始化配置
     */
    private fun initAttrs(context: Context, attrs: AttributeSet?) {
        context.obtainStyledAttributes(
            attrs, R.styleable.PrivetecLoadingButton
        ).apply {
            backgroundNormal = getColor(
                R.styleable.PrivetecLoadingButton_button_background_color_normal,
                Color.parseColor("#445CEB")
            )
            backgroundLoading = getColor(
                R.styleable.PrivetecLoadingButton_button_background_color_loading,
                Color.parseColor("#8D9CF6")
            )
            backgroundPress = getColor(
                R.styleable.PrivetecLoadingButton_button_background_color_press,
                Color.parseColor("#384DD0")
            )

            textColor = getColor(
                R.styleable.PrivetecLoadingButton_button_text_color, Color.WHITE
            )
            // The 16sp default is converted to pixels and truncated, e.g. a scale of 2.75 gives 44
            // px.
            textSize = getDimension(
                R.styleable.PrivetecLoadingButton_button_text_size, TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP,
                    16f, resources.displayMetrics
                ).toInt().toFloat()
            )

            contentNormal =
                getString(R.styleable.PrivetecLoadingButton_button_text)
            loadingTxt =
                getString(R.styleable.PrivetecLoadingButton_button_loading_text)

            // The 6dp default radius is truncated to whole pixels, e.g. 16.5 becomes 16 at a
            // density of 2.75.
            corners = getDimension(
                R.styleable.PrivetecLoadingButton_corners, TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    6f, resources.displayMetrics
                ).toInt().toFloat()
            )

            recycle()
        }
    }

    /**
     * 初始化数据
     */
    private fun initData(context: Context) {
        // Mapping a null label to "" keeps measureText and drawText from receiving null.
        content = if (contentNormal == null) {
            ""
        } else {
            contentNormal
        }
        bitmap = BitmapFactory.decodeResource(
            context.resources, R.drawable.privetec_account_loading
        )

        paintRect = Paint().apply {
            color = backgroundNormal!!
            isAntiAlias = true
            style = Paint.Style.FILL
        }
        rect = RectF()
        paintTxt = Paint().apply {
            color = textColor!!
            isAntiAlias = true
            textAlign = Paint.Align.CENTER
            textSize = this@PrivetecLoadingButton.textSize!!
        }
        // Example: ascent -14.8 and descent 3.9 give 18.7, which getTxtHeight rounds up to 19.
        txtHeight = getTxtHeight(paintTxt!!).toFloat()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        mViewWidth = w
        mViewHeight = h
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // onDetachedFromWindow cancels the animator, so a view reattached while loading resumes
        // spinning here.
        if (state == STATE_LOADING) animator?.start()
    }

    override fun onDetachedFromWindow() {
        animator?.cancel()
        super.onDetachedFromWindow()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val measureWidth: Int = measureWidth(widthMeasureSpec)
        val measureHeight: Int = measureHeight(heightMeasureSpec)
        // rect is refreshed on every measure pass and always matches the measured size.
        initRect(measureWidth, measureHeight)
        setMeasuredDimension(measureWidth, measureHeight)
    }

    /**
     * 初始化矩形
     */
    private fun initRect(measureWidth: Int, measureHeight: Int) {
        rect?.apply {
            left = 0F
            top = 0F
            right = measureWidth.toFloat()
            bottom = measureHeight.toFloat()
        }
    }

    /**
     * 测量宽度
     */
    private fun measureWidth(measureSpec: Int): Int {
        var specMode = MeasureSpec.getMode(measureSpec)
        var specSize = MeasureSpec.getSize(measureSpec)
        val result: Int = if (specMode == MeasureSpec.EXACTLY) {
            specSize
        } else {
            // No padding is added, so a 120 px label under AT_MOST 100 measures 100, and the width
            // follows whichever label is current.
            val txtWidth = paintTxt?.measureText(content)!!.toInt()
            if (specMode == MeasureSpec.AT_MOST) {
                min(txtWidth, specSize)
            } else {
                txtWidth
            }
        }
        return result
    }

    /**
     * 测量高度
     */
    private fun measureHeight(measureSpec: Int): Int {
        var specMode = MeasureSpec.getMode(measureSpec)
        var specSize = MeasureSpec.getSize(measureSpec)
        val result: Int = when (specMode) {
            MeasureSpec.AT_MOST -> {
                // AT_MOST ignores the spec size and uses the text height. UNSPECIFIED does the same.
                txtHeight.toInt()
            }
            MeasureSpec.EXACTLY -> specSize
            else -> txtHeight.toInt()
        }
        return result
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.apply {
            // Painted with the paint's current color; the color assignments below only show up on
            // the next draw.
            drawRoundRect(rect!!, corners!!, corners!!, paintRect!!)
        }

        /**
         * 绘制正常状态
         */
        if (state == STATE_NORMAL) {
            paintRect?.color = backgroundNormal!!
            // The baseline sits a third of the text height below center, e.g. a height of 120 with
            // txtHeight 19 gives 66.33.
            canvas.drawText(
                content!!,
                rect!!.width() / 2,
                rect!!.height() / 2 + txtHeight / 3,
                paintTxt!!
            )
        }
        /**
         * 绘制正在加载状态
         */
        if (state == STATE_LOADING) {
            paintRect?.color = backgroundLoading!!
            // The label is pushed 20 px right to leave room for the spinner, which is centered 80
            // px left of the view center.
            canvas.drawText(
                content!!,
                rect!!.width() / 2 + 20,
                rect!!.height() / 2 + txtHeight / 3,
                paintTxt!!
            )
            // 以视图中心向左偏移 80 作为加载图标的中心
            canvas.translate(
                (mViewWidth / 2).toFloat() - 80, (mViewHeight / 2).toFloat()
            )
            // The animator resets the matrix to a pure rotation on each update; preTranslate first
            // moves the bitmap center to the origin, then the rotation and the half-size scale
            // apply, so the icon spins about its own center.
            matrix?.postScale(0.5f, 0.5f)
            matrix?.preTranslate(
                -(bitmap!!.width / 2).toFloat(),
                -(bitmap!!.height / 2).toFloat()
            )
            canvas.drawBitmap(bitmap!!, matrix!!, null)
        }
        /**
         * 加载完成重新恢复到正常状态
         */
        if (state == STATE_COMPLETED) {
            paintRect?.color = backgroundNormal!!
            canvas.drawText(
                content!!,
                rect!!.width() / 2,
                rect!!.height() / 2 + txtHeight / 3,
                paintTxt!!
            )
        }
    }

    /**
     * With no listener, every touch is consumed and nothing changes.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // 判断是否能点击
        if (listener == null) {
            return true
        }

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // The press color is skipped while loading so the loading fill stays, but the
                // listener is still called on each press.
                if (state != STATE_LOADING) paintRect?.color = backgroundPress!!
                postInvalidate()
                listener?.onLoadingClick(this)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Restores the normal fill after a press, except while loading.
                if (state != STATE_LOADING) paintRect?.color = backgroundNormal!!
                postInvalidate()
            }
        }
        return true
    }

    /**
     * 开始
     */
    fun setLoadingStart() {
        // startAnim sets the loading color and text before the state flips, so the next draw shows
        // the loading look.
        startAnim()
        state = STATE_LOADING
        postInvalidate()
    }

    /**
     * 结束
     */
    fun setLoadingCompleted() {
        // Restores the configured label that startAnim replaced with the loading text.
        content = if (contentNormal == null) "" else contentNormal
        state = STATE_COMPLETED
        cancelAnim()
        postInvalidate()
    }

    /**
     * 获取文本高度
     */
    private fun getTxtHeight(mPaint: Paint): Double {
        val fontMetrics: Paint.FontMetrics = mPaint.fontMetrics
        val fontHeight: Float = fontMetrics.descent - fontMetrics.ascent
        return Math.ceil(fontHeight.toDouble())
    }

    private fun startAnim() {
        paintRect?.color = backgroundLoading!!
        content = if (loadingTxt == null) "" else loadingTxt
        // The animator is created once and reused; a running animator is left alone, so repeated
        // calls don't restart the spin.
        if (animator == null) {
            initAnimator()
            animator?.apply {
                start()
            }
        } else if (!animator!!.isRunning) {
            animator?.apply {
                start()
            }
        }
    }

    private fun cancelAnim() {
        if (animator != null && animator!!.isRunning) {
            animator?.apply {
                cancel()
            }
        }
        // The normal fill is restored even when no animator exists yet.
        paintRect?.color = backgroundNormal!!
    }

    @SuppressLint("ObjectAnimatorBinding")
    private fun initAnimator() {
        // 设置旋转
        matrix = Matrix()
        // Each update below writes the animated angle straight into the matrix.
        animator = ObjectAnimator.ofFloat(
            matrix, "rotation", 0.0f, 360.0f
        )
        animator?.apply {
            // One full turn per 1000 ms, at a constant speed, repeating until cancelAnim or
            // detach.
            duration = 1000
            interpolator = LinearInterpolator()
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener { animation ->
                matrix?.apply {
                    setRotate(animation.animatedValue as Float)
                }
                // Each frame triggers a redraw, so onDraw runs with the new angle.
                invalidate()
            }
        }
    }

    /**
     * 设置登录点击监听事件
     */
    fun setLoadingListener(loginClickListener: LoadingListener?) {
        // Passing null turns the button back into one that ignores presses.
        listener = loginClickListener
    }

    /**
     * 登录点击事件
     */
    interface LoadingListener {
        /**
         * Called on every press while a listener is set, including presses during loading.
         */
        fun onLoadingClick(view: PrivetecLoadingButton)
    }
}
