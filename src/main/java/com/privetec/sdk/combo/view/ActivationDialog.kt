/*
 * Shows a full-screen, non-cancelable dialog where the user types an activation code that is sent
 * with the ticket given at construction. Listeners are wired in init. The activate button hides
 * the keyboard and passes the text to activatePayer, which rejects empty input with a toast and
 * otherwise runs the network call in a main-thread coroutine. A success is forwarded to the
 * callback registered through setActivationCodeDialogCallback. A failure only shows a toast, so
 * the user can retry, and the close icon reports a UserCancelled error to that callback.
 */
package com.privetec.sdk.combo.view

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.ImageView
import androidx.core.view.WindowInsetsCompat
import com.privetec.sdk.R
import com.privetec.sdk.combo.model.error.Errors
import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.combo.model.error.cause.UserCancelled
import com.privetec.sdk.combo.networking.ComboClient
import com.privetec.sdk.combo.utils.KeyboardUtils
import com.privetec.sdk.combo.utils.LogUtils
import com.privetec.sdk.combo.utils.handleKeyboardListener
import com.privetec.sdk.combo.widget.ComboButton
import com.privetec.sdk.combo.widget.ComboEditView
import com.privetec.sdk.core.utils.ToastUtils
import com.privetec.sdk.core.utils.hideNavigationBar
import com.privetec.sdk.core.utils.setFullScreen
import com.privetec.sdk.core.view.BaseDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class ActivationDialog constructor(
    private val context: Context,
    private val ticket: String,
) :
    BaseDialog(context) {

    /**
     * Stays null until setActivationCodeDialogCallback is called, and every use is null-safe, so
     * success and cancel results are dropped silently when no callback was set.
     */
    private var activationCodeListener: ActivationDialogCallback? = null

    init {
        window?.apply {
            decorView.setBackgroundResource(android.R.color.transparent)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        setContentView(R.layout.combo_activation_layout)
        setCancelable(false)
        val mLayout: RelativeLayout = findViewById(R.id.rl_main)
        val btnActive: ComboButton = findViewById(R.id.combo_activation_code_btn_active)
        val etCode: ComboEditView = findViewById(R.id.combo_activation_code_et_code)
        val ivClose: ImageView = findViewById(R.id.combo_activation_code_iv_close)

        etCode.setOnEditorActionListener(object : ComboEditView.OnComboEditActionListener {
            override fun onEditorActionListener() {
                KeyboardUtils.hideKeyboard(etCode)
            }

            // Runs the keyboard handling only when the field gains focus, passing the layout and a
            // dimension resource so the layout can be adjusted while typing.
            override fun onFocusChanged(hasFocus: Boolean) {
                if (hasFocus) {
                    this@ActivationDialog.handleKeyboardListener(
                        mLayout, R.dimen.combo_activation_move
                    )
                }
            }
        })

        // This does not dismiss the dialog itself, so closing depends on what the registered
        // callback does with the UserCancelled error.
        ivClose.setOnClickListener {
            activationCodeListener?.onFailed(Errors.create(UserCancelled()))
        }

        btnActive.setOnClickListener {
            // Focus is cleared before the keyboard is hidden so the field's focus listener does
            // not stay in its focused state while the request runs.
            etCode.clearFocus()
            KeyboardUtils.hideKeyboard(etCode)
            activatePayer(etCode.getTextContent())
        }

        window.setFullScreen()
        window.hideNavigationBar()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowInsetsCompat.Type.systemBars()
    }


    fun setActivationCodeDialogCallback(listener: ActivationDialogCallback): ActivationDialog {
        activationCodeListener = listener
        return this
    }

    /**
     * A null or empty code never reaches the network and shows the required-code toast instead.
     */
    private fun activatePayer(code: String?) {
        if (code.isNullOrEmpty()) {
            ToastUtils.show(R.string.combo_activation_required_toast)
            return
        }
        // The inner callback keeps errors inside the dialog as a toast with error.errorMsg and
        // forwards only success to the outer listener, so the dialog stays open after a failed
        // attempt.
        activatePayer(code, ticket, object : ActivationDialogCallback {
            override fun onFailed(error: InternalError) {
                ToastUtils.show(error.errorMsg)
            }

            override fun onSuccess(identityToken: String, expiresAt: Int) {
                activationCodeListener?.onSuccess(identityToken, expiresAt)
            }
        })
    }

    private fun activatePayer(code: String, ticket: String, listener: ActivationDialogCallback?) {
        // Dispatchers.Main means the listener callbacks and the toasts they trigger run on the UI
        // thread.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val response = ComboClient.activatePayer(code, ticket)
                LogUtils.debug("ActivationDialog", "activatePayer = $response")
                listener?.onSuccess(response.identityToken, response.expiresAt)
            } catch (error: InternalError) {
                listener?.onFailed(error)
            }
        }
    }

    interface ActivationDialogCallback {
        fun onSuccess(identityToken: String, expiresAt: Int)
        fun onFailed(error: InternalError)
    }
}
