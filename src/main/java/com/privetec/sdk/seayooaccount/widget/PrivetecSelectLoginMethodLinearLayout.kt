/*
 * Shows two tappable labels for choosing between one-time-code login and password login, and
 * reports the choice to an optional listener. Each constructor inflates the layout into this view,
 * looks up both labels, then calls initView to attach click handlers. Tapping a label gives it the
 * selected colour, gives the other label the normal colour and then notifies the listener.
 * initView sets no starting colour, so the highlight only changes on a tap.
 */
package com.privetec.sdk.seayooaccount.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.privetec.sdk.seayooaccount.R

class PrivetecSelectLoginMethodLinearLayout : LinearLayout {
    private lateinit var tvLoginOtp: TextView
    private lateinit var tvLoginPassword: TextView

    /**
     * Stays null until setOnLoginMethodSelectedListener is called, so taps before that only
     * recolour the labels.
     */
    private var loginMethodListener: OnLoginMethodSelectedListener? = null

    constructor(context: Context) : super(context) {
        val inflater =
            getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Passing this with attachToRoot true makes the inflated views children of this layout, so
        // the findViewById lookups below can find them.
        inflater.inflate(R.layout.privetec_account_login_method_linear_layout, this, true)
        tvLoginOtp = findViewById(R.id.privetec_account_login_fragment_tv_login_otp)
        tvLoginPassword = findViewById(R.id.privetec_account_login_fragment_tv_login_password)
        // Must run after both lookups, because initView reads the lateinit label fields.
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val inflater =
            getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.privetec_account_login_method_linear_layout, this, true)
        tvLoginOtp = findViewById(R.id.privetec_account_login_fragment_tv_login_otp)
        tvLoginPassword = findViewById(R.id.privetec_account_login_fragment_tv_login_password)
        initView()
    }

    private fun initView() {
        tvLoginOtp.setOnClickListener {
            // 选中 tvLoginOtp 的颜色，并使 tvLoginPassword 的颜色变为普通状态
            tvLoginOtp.setTextColor(ContextCompat.getColor(context, R.color.privetec_account_edittext_text_color))
            tvLoginPassword.setTextColor(ContextCompat.getColor(context, R.color.privetec_account_login_method_text_color))
            // Colours change first and the listener is called after, so a callback sees the new
            // highlight already applied.
            loginMethodListener?.onOtpLoginSelected()
        }
        tvLoginPassword.setOnClickListener {
            // 选中 tvLoginPassword 的颜色，并使 tvLoginOtp 的颜色变为普通状态
            tvLoginPassword.setTextColor(ContextCompat.getColor(context, R.color.privetec_account_edittext_text_color))
            tvLoginOtp.setTextColor(ContextCompat.getColor(context, R.color.privetec_account_login_method_text_color))
            loginMethodListener?.onPasswordLoginSelected()
        }
    }

    fun setOnLoginMethodSelectedListener(listener: OnLoginMethodSelectedListener) {
        // Only one listener is held, and a later call replaces the earlier one.
        loginMethodListener = listener
    }

    interface OnLoginMethodSelectedListener {
        fun onOtpLoginSelected()
        fun onPasswordLoginSelected()
    }
}
