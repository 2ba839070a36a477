/*
 * Collects a real name and an ID number in a full-screen dialog, checks them with DataCheckUtils,
 * and submits them to ComboClient.authRealName along with the user's realNameTicket. On success
 * the server's tokens and limits are written onto the same User object, which goes to
 * listener.onSuccess before the dialog closes. On failure, token or anti-addiction server errors
 * go to listener.onFailed and close the dialog, while any other InternalError only shows a toast
 * and leaves the dialog open so the user can resubmit. The close button reports UserCancelled
 * through onFailed, and a clickable span in the tip text opens a web page.
 */
package com.privetec.sdk.combo.view

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsCompat
import com.privetec.sdk.R
import com.privetec.sdk.combo.manager.IdPManager
import com.privetec.sdk.combo.model.account.User
import com.privetec.sdk.combo.model.error.Errors
import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.combo.model.error.convert
import com.privetec.sdk.combo.model.error.cause.ServerError
import com.privetec.sdk.combo.model.error.cause.UserCancelled
import com.privetec.sdk.combo.networking.ComboClient
import com.privetec.sdk.combo.utils.DataCheckUtils
import com.privetec.sdk.combo.utils.KeyboardUtils
import com.privetec.sdk.combo.utils.LoadingDialogUtil
import com.privetec.sdk.combo.utils.handleKeyboardListener
import com.privetec.sdk.combo.utils.startWebContentActivity
import com.privetec.sdk.combo.widget.ComboButton
import com.privetec.sdk.combo.widget.ComboEditView
import com.privetec.sdk.core.utils.ToastUtils
import com.privetec.sdk.core.utils.hideNavigationBar
import com.privetec.sdk.core.utils.setFullScreen
import com.privetec.sdk.core.view.BaseDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RealNameDialog(
    private val context: Context,
    private val user: User,
    var listener: RealNameDialogListener
) : BaseDialog(context) {

    private lateinit var ivClose: ImageView
    private lateinit var etName: ComboEditView
    private lateinit var etNumber: ComboEditView
    private lateinit var btnSubmit: ComboButton
    private lateinit var tvTip: TextView
    /**
     * This fixed address is the page that the clickable span in tvTip opens.
     */
    private val DEFAULT_REAL_NAME_PLUS_PROTOCOL_URL_VALUE =
        "https://www.nppa.gov.cn/xxfb/tzgs/202108/t20210830_666285.html"

    init {
        // The decor background is made transparent and the window is stretched to MATCH_PARENT so
        // that the layout's own background covers the whole screen.
        window?.apply {
            decorView.setBackgroundResource(android.R.color.transparent)
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        }
        setContentView(R.layout.combo_dialog_real_name_layout)
        setCancelable(false)

        // rlMain stays local because only the focus callbacks below use it, to move the layout up
        // when the keyboard appears.
        val rlMain: RelativeLayout = findViewById(R.id.rl_main)
        ivClose = findViewById(R.id.iv_close)
        this.etName = findViewById(R.id.et_name)
        this.etNumber = findViewById(R.id.et_number)
        this.btnSubmit = findViewById(R.id.btn_submit)
        this.tvTip = findViewById(R.id.tv_tip)

        formatRealNameProtocolUrl(tvTip)
        setupListeners()

        window.setFullScreen()
        window.hideNavigationBar()

        etName.setOnEditorActionListener(object : ComboEditView.OnComboEditActionListener {
            override fun onEditorActionListener() {
                KeyboardUtils.hideKeyboard(etName)
            }

            override fun afterTextChanged(editable: Editable?) {
                super.afterTextChanged(editable)
            }

            // handleKeyboardListener is called again on every focus gain, using the
            // combo_activation_move dimension; losing focus does nothing.
            override fun onFocusChanged(hasFocus: Boolean) {
                if (hasFocus) {
                    this@RealNameDialog.handleKeyboardListener(rlMain, R.dimen.combo_activation_move)
                }
            }

        })

        etNumber.setOnEditorActionListener(object : ComboEditView.OnComboEditActionListener {
            override fun afterTextChanged(editable: Editable?) {
                super.afterTextChanged(editable)
            }

            override fun onEditorActionListener() {
                KeyboardUtils.hideKeyboard(etNumber)
            }

            override fun onFocusChanged(hasFocus: Boolean) {
                if (hasFocus) {
                    this@RealNameDialog.handleKeyboardListener(rlMain, R.dimen.combo_activation_move)
                }
            }
        })
    }

    /**
     * Shows the loading overlay, then calls the suspending ComboClient.authRealName in a coroutine
     * on the main dispatcher. The passed User is changed in place, so the caller's reference sees
     * the new identityToken, activation fields, expiresAt and fangchenmiTtl. Only InternalError is
     * caught here.
     */
    private fun authRealName(user: User, realName: String, idCard: String, success: (User) -> Unit) {
        LoadingDialogUtil.show(300)
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val result = ComboClient.authRealName(user.realNameTicket, realName, idCard)
                // The overlay is dismissed in both branches before anything else, so a slow
                // callback or error handler never runs with it still on screen.
                LoadingDialogUtil.dismiss()
                user.identityToken = result.identityToken
                user.activationRequired = result.activationRequired
                user.activationTicket = result.activationTicket
                user.expiresAt = result.expiresAt
                user.fangchenmiTtl = result.fangchenmiTtl
                success(user)
            } catch (error: InternalError) {
                LoadingDialogUtil.dismiss()
                handleAuthRealNameError(error)
            }
        }
    }

    /**
     * Formats combo_real_name_text with the further-text string and makes only that part
     * clickable. The span covers [startIndex, startIndex + key.length): if the formatted text is
     * "See X now" and key is "X", indexOf gives 4 and the span covers 4 to 5. The formatted text
     * must contain key, and only its first occurrence gets the span.
     */
    private fun formatRealNameProtocolUrl(tvTip: TextView) {
        val key = context.getString(R.string.combo_fangchenmi_notification_further_text)
        val tipStr = context.resources.getString(R.string.combo_real_name_text)
        val resultStr = String.format(tipStr, key)
        val style = SpannableStringBuilder(resultStr)
        val startIndex = resultStr.indexOf(key)
        style.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                context.startWebContentActivity(
                    DEFAULT_REAL_NAME_PLUS_PROTOCOL_URL_VALUE,
                    true,
                    "",
                    false,
                    true
                )
            }

            // super is not called, so the span gets only the theme color and none of
            // ClickableSpan's default link styling, such as the underline.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(context, R.color.combo_theme_color)
            }

        }, startIndex, startIndex + key.length, SPAN_EXCLUSIVE_EXCLUSIVE)
        tvTip.text = style
        // Without LinkMovementMethod the span would not receive clicks, and the transparent
        // highlight hides the pressed background.
        tvTip.movementMethod = LinkMovementMethod.getInstance()
        tvTip.highlightColor = ContextCompat.getColor(context, R.color.transparent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowInsetsCompat.Type.systemBars()
    }

    fun handleAuthRealNameError(e: InternalError) {
        // convert yields null when the cause is not a ServerError, and that case falls through to
        // the toast branch.
        val error = e.convert(ServerError::class.java)
        if (error != null && IdPManager.isTokenOrAntiAddictionError(error.error)) {
            listener.onFailed(e)
            dismiss()
        } else {
            ToastUtils.show(e.errorMsg)
        }
    }

    private fun setupListeners() {
        ivClose.setOnClickListener {
            listener.onFailed(Errors.create(UserCancelled()))
            dismiss()
        }
        btnSubmit.setOnClickListener {
            val name = etName.getTextContent()
            val number = etNumber.getTextContent()
            val checkRealNameAuthValid =
                DataCheckUtils.checkRealNameAuthValid(context, name, number)
            // When the local check fails, no request is sent and the dialog stays as it is.
            if (!checkRealNameAuthValid) return@setOnClickListener
            // The lambda's user is the same object that authRealName has just updated.
            authRealName(user, name, number) { user ->
                listener.onSuccess(user)
                dismiss()
            }
        }
    }

    interface RealNameDialogListener {
        fun onSuccess(user: User)
        fun onFailed(error: InternalError)
    }

}
