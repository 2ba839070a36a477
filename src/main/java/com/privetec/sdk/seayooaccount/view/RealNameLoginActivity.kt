/*
 * Collects a name and ID number, validates them and sends them through AccountManager.realName,
 * with a loading indicator shown until the callback returns. The "action" extra read in initView
 * decides what success means. For "link", auto login is switched on and a link result is reported.
 * For any other value, the cached account is reported as a login. Closing turns auto login off and
 * reports a cancel. Both paths end in finishAll. The number field can submit straight from its
 * editor action, while the name field only gives up focus.
 */
package com.privetec.sdk.seayooaccount.view

import android.text.Editable
import android.view.View

import com.privetec.sdk.combo.utils.DataCheckUtils
import com.privetec.sdk.combo.utils.KeyboardUtils
import com.privetec.sdk.combo.widget.ComboEditView
import com.privetec.sdk.core.utils.SharePreferenceUtils
import com.privetec.sdk.core.utils.UIUtils
import com.privetec.sdk.seayooaccount.R
import com.privetec.sdk.seayooaccount.databinding.ActivityRealNameLayoutBinding
import com.privetec.sdk.seayooaccount.entity.AccountInfo
import com.privetec.sdk.seayooaccount.entity.ErrorResponseResult
import com.privetec.sdk.seayooaccount.network.IResponseResultCallBack
import com.privetec.sdk.seayooaccount.support.AccountApi
import com.privetec.sdk.seayooaccount.support.AccountManager
import com.privetec.sdk.seayooaccount.support.setAction
import com.privetec.sdk.seayooaccount.utils.setAutoLogin
import com.privetec.sdk.seayooaccount.utils.isHideCloseButton
import com.privetec.sdk.seayooaccount.utils.HtmlUrlHelper

class RealNameLoginActivity: BasePrivetecAccountActivity<ActivityRealNameLayoutBinding>() {

    private val ivClose by lazy {
        binding.ivClose
    }

    private val tvTip by lazy {
        binding.tvTip
    }

    private val etName by lazy {
        binding.etName
    }

    private val etNumber by lazy {
        binding.etNumber
    }

    private val btnSubmit by lazy {
        binding.btnSubmit
    }

    /**
     * Only the exact value "link" changes behaviour in onRealNameSuccess; any other string,
     * including an unexpected one, takes the login branch.
     */
    private var curAction: String = "login"

    private fun doClose() {
        // Auto login is turned off before the cancel is reported; the link branch of
        // onRealNameSuccess is the only place in this class that turns it back on.
        SharePreferenceUtils.setAutoLogin(false)
        AccountApi.instance.accountNotifyListener?.onLoginCancel()
        finishAll()
    }

    private fun doRealName() {
        val name = etName.getTextContent()
        val number = etNumber.getTextContent()
        // A failed check returns before showProcessLoading, so there is no loading state left to
        // dismiss.
        if (!DataCheckUtils.checkRealNameAuthValid(this, name, number)) {
            return
        }
        showProcessLoading()
        AccountManager.realName(name, number, object : IResponseResultCallBack<AccountInfo?> {
            override fun onError(result: ErrorResponseResult?) {
                dismissProcessLoading()
                // When result or its message is null, no toast is shown and the user only sees the
                // loading disappear.
                result?.message?.let {
                    showShortToast(it)
                }
            }

            override fun onSuccess(info: AccountInfo?) {
                // Loading is dismissed either way; success is handled only for a non-null info.
                dismissProcessLoading()
                info?.let {
                    onRealNameSuccess()
                }
            }

        })
    }

    override fun initView() {
        // A missing extra falls back to "login", matching the field's default.
        curAction = intent.getStringExtra("action") ?: "login"
        HtmlUrlHelper.formatRealNameProtocolUrl(this, tvTip)
        btnSubmit.setOnClickListener {
            // Rapid repeated taps are dropped, so one burst of clicks sends a single realName
            // request.
            if (UIUtils.isQuickDoubleClick()) {
                return@setOnClickListener
            }
            doRealName()
        }
        etName.setOnEditorActionListener(object : ComboEditView.OnComboEditActionListener {
            override fun onFocusChanged(isFocus: Boolean) {
                if (isFocus) {
                    // Each field passes its own dimension to handleKeyboardListener, so the main
                    // layout is shifted by a different amount depending on which field gains
                    // focus.
                    handleKeyboardListener(binding.rlMain, R.dimen.privetec_account_real_name_move)
                }
            }

            override fun onEditorActionListener() {
                KeyboardUtils.hideKeyboard(etName)
                etName.clearFocus()
            }
        })
        etNumber.setOnEditorActionListener(object : ComboEditView.OnComboEditActionListener {
            override fun onFocusChanged(isFocus: Boolean) {
                if (isFocus) {
                    handleKeyboardListener(binding.rlMain, R.dimen.privetec_account_real_name_move2)
                }
            }

            override fun afterTextChanged(editable: Editable?) {
                // Hide the keyboard once a full 18-character ID number has been entered
                val idCard = editable?.toString() ?: ""
                if (idCard.length == 18) {
                    KeyboardUtils.hideKeyboard(etNumber)
                }
            }

            override fun onEditorActionListener() {
                KeyboardUtils.hideKeyboard(etNumber)
                etNumber.clearFocus()
                // Unlike the name field, the editor action here also submits. Validation still
                // runs first inside doRealName.
                doRealName()
            }

        })
    }

    /**
     * Reached only from the success callback with a non-null AccountInfo.
     */
    fun onRealNameSuccess() {
        KeyboardUtils.hideKeyboard(this)
        // Resets the layout offset applied by the focus handlers before the screen closes.
        binding.rlMain.moveViewDown(0)
        if (curAction == "link") {
            SharePreferenceUtils.setAutoLogin(true)
            // If linkSuccessResult is null, no listener is notified, yet auto login stays enabled
            // and the activity still finishes. cacheCurAccount may be assigned as null.
            AccountApi.instance.linkSuccessResult?.let {
                it.loginSuccessResult = AccountApi.instance.cacheCurAccount
                AccountApi.instance.accountNotifyListener?.onLinkAccountSuccess(it)
            }
        } else {
            AccountApi.instance.cacheCurAccount?.let {
                AccountApi.instance.accountNotifyListener?.onLoginSuccess(it)
            }
        }
        // Runs on every branch, whether or not a listener was notified.
        finishAll()
    }

    override fun setCloseAndBackButtonState() {
        ivClose.visibility = if (isHideCloseButton()) View.GONE else View.VISIBLE
        ivClose.setAction {
            doClose()
        }
        binding.viewOutside.finishAllWithViewClick()
    }
}
