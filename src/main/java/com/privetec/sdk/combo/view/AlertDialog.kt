/*
 * Provides a non-cancelable alert dialog whose width comes from a dimension resource, with a
 * title, a content text and up to two buttons. All views are looked up once in init, and the
 * setters return the dialog so calls can be chained before it is shown. Each button setter makes
 * its button visible, and the right one also shows a divider, then installs a click handler that
 * may dismiss the dialog before calling the given listener.
 */
package com.privetec.sdk.combo.view

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.privetec.sdk.R
import com.privetec.sdk.combo.widget.ComboButton
import com.privetec.sdk.core.utils.hideNavigationBar
import com.privetec.sdk.core.view.BaseDialog
import android.view.View

internal class AlertDialog constructor(private val context: Context) :
    BaseDialog(context) {
    private var tvTitle: TextView
    private var tvContent: TextView
    private var btnLeft: ComboButton
    private var btnRight: ComboButton
    private var line2: View




    init {
        window?.apply {
            decorView.setBackgroundResource(android.R.color.transparent)
            setLayout(context.resources.getDimension(R.dimen.combo2_dialog_width).toInt(), ViewGroup.LayoutParams.MATCH_PARENT)
        }
        setContentView(R.layout.combo_alert_layout)
        window.hideNavigationBar()
        setCancelable(false)
        tvTitle = findViewById(R.id.combo_alert_dialog_tv_title)
        tvContent = findViewById(R.id.combo_alert_dialog_tv_content)
        btnLeft = findViewById(R.id.combo_alert_dialog_btn_left)
        btnRight = findViewById(R.id.combo_alert_dialog_btn_right)
        line2 = findViewById(R.id.combo_alert_dialog_line2)
    }

    /**
     * Sets the content gravity as a side effect and exposes the TextView itself so callers can
     * style it directly.
     */
    fun getContentView(gravity: Int = Gravity.START): TextView {
        tvContent.gravity = gravity
        return tvContent
    }

    fun setContentTitle(title: String): AlertDialog {
        tvTitle.text = title
        return this
    }

    fun setContentText(content: String): AlertDialog {
        // Short texts are centered and longer ones start-aligned, e.g. a 20-character text is
        // centered while a 21-character one is aligned to the start.
        val gravity = if (content.length < 21) Gravity.CENTER else Gravity.START
        tvContent.gravity = gravity
        tvContent.text = content
        return this
    }

    /**
     * A call with only a content argument resolves to the length-based overload above, because
     * Kotlin prefers the candidate that needs no default arguments, so this version runs only when
     * gravity is passed explicitly.
     */
    fun setContentText(content: String, gravity: Int = Gravity.START): AlertDialog {
        tvContent.gravity = gravity
        tvContent.text = content
        return this
    }

    fun setLeftButtonText(
        text: String? = null,
        listener: AlertDialogLeftListener? = null,
        dismissDialog: Boolean = true
    ): AlertDialog {
        btnLeft.visibility = View.VISIBLE
        // A null text keeps whatever label the layout already gives the button.
        text?.let {
            btnLeft.text = it
        }
        btnLeft.setOnClickListener {
            // Dismissal happens before the listener runs, so the listener sees a closed dialog
            // unless dismissDialog is false.
            if (dismissDialog) dismiss()
            listener?.onLeftClickListener()
        }
        return this
    }

    fun setRightButtonText(
        text: String?,
        listener: AlertDialogRightListener?,
        dismissDialog: Boolean = true
    ): AlertDialog {
        btnRight.visibility = View.VISIBLE
        // The divider is revealed only together with the right button, so it is hidden in a
        // one-button dialog unless the layout shows it.
        line2.visibility = View.VISIBLE
        text?.let {
            btnRight.text = it
        }
        btnRight.setOnClickListener {
            if (dismissDialog) dismiss()
            listener?.onRightClickListener()
        }
        return this
    }

    fun interface AlertDialogLeftListener {
        fun onLeftClickListener()
    }

    fun interface AlertDialogRightListener {
        fun onRightClickListener()
    }
}
