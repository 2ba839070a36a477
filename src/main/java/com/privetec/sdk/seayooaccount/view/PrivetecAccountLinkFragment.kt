/*
 * Drives a screen that links an account by phone number and SMS code, sending user input to a
 * LoginPresenter and reacting to its view callbacks. Tapping get-code asks the presenter to send a
 * code (doAction); a successful send starts the countdown and stores the returned action in
 * curAction. Login is triggered by the link button, by the keyboard action, or on its own once six
 * code characters are typed. doLogin receives clickGetSmsStatus and curAction, so the code request
 * should succeed first or the default "login" action is sent. A successful login is cached in
 * AccountApi and then ends in the delete dialog, the real-name screen, or a link-success
 * notification.
 */
package com.privetec.sdk.seayooaccount.view

import android.text.Editable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.privetec.sdk.combo.utils.clearLoginToken
import com.privetec.sdk.core.bus.Bus
import com.privetec.sdk.core.utils.LogUtils
import com.privetec.sdk.core.utils.UIUtils
import com.privetec.sdk.seayooaccount.R
import com.privetec.sdk.seayooaccount.entity.LoginSuccessResult
import com.privetec.sdk.seayooaccount.mvp.ILoginMVP
import com.privetec.sdk.seayooaccount.presenter.LoginPresenter
import com.privetec.sdk.seayooaccount.support.AccountApi
import com.privetec.sdk.seayooaccount.support.setAction
import com.privetec.sdk.seayooaccount.utils.AndroidUtil
import com.privetec.sdk.seayooaccount.utils.isHideCloseButton
import com.privetec.sdk.seayooaccount.utils.isHideLogo
import com.privetec.sdk.seayooaccount.widget.FragmentViewPropertyDelegate
import com.privetec.sdk.seayooaccount.widget.PrivetecLoadingButton
import com.privetec.sdk.seayooaccount.widget.PrivetecPhoneEditRelativeLayout
import com.privetec.sdk.seayooaccount.widget.PrivetecSmsRelativeLayout

/**
 * 关联账号
 */
class PrivetecAccountLinkFragment : BaseFragment(), ILoginMVP.View {
    private lateinit var linkPresenter: LoginPresenter
    private val sperlPhone: PrivetecPhoneEditRelativeLayout by FragmentViewPropertyDelegate()
    private val tvTitle: TextView by FragmentViewPropertyDelegate()
    private val tvTip: TextView by FragmentViewPropertyDelegate()
    private val ivClose: ImageView by FragmentViewPropertyDelegate()
    private val ivBack: ImageView by FragmentViewPropertyDelegate()
    private val btnLink: PrivetecLoadingButton by FragmentViewPropertyDelegate()
    private val ssrlSms: PrivetecSmsRelativeLayout by FragmentViewPropertyDelegate()

    /**
     * Becomes true on the first code request and is never set back to false here, even if the send
     * fails; it is passed to every later doLogin call.
     */
    private var clickGetSmsStatus = false
    /**
     * Starts as "login" and is replaced by the action string from onActionSuccess, so a login
     * before any successful send uses "login".
     */
    private var curAction = "login"

    override fun initPresenter() {
        linkPresenter = LoginPresenter(this)
    }

    override fun isUnCheckProtocol(): Boolean {
        return false
    }


    override fun initView() {
        val anon = isHideLogo()
        // When isHideLogo() is true, the title and the tip both switch to their "_anon" string
        // variants.
        tvTitle.setText(if (anon) R.string.privetec_account_link_title_anon else R.string.privetec_account_link_title)
        tvTip.setText(if (anon) R.string.privetec_account_link_tip_anon else R.string.privetec_account_link_tip)
        btnLink.setLoadingListener(object : PrivetecLoadingButton.LoadingListener {
            override fun onLoadingClick(v: PrivetecLoadingButton) {
                if (UIUtils.isQuickDoubleClick()) {
                    return
                }
                doLoginWithAction()
            }
        })
        ivClose.apply {
            // Hidden when isHideCloseButton() is true, so doClose and its cancel notification can
            // then never run.
            visibility = if (isHideCloseButton()) View.GONE else View.VISIBLE
            setAction { doClose() }
        }
        ivBack.setAction { doBack() }
        ssrlSms.setStartCountDownListener(object :
            PrivetecSmsRelativeLayout.StartCountDownListener {
            override fun onStartListener() {
                if (UIUtils.isQuickDoubleClick()) {
                    return
                }
                getSmsCode()
            }

            override fun onFinishListener() {
            }
        })
        sperlPhone.setOnEditorActionListener(object : PrivetecPhoneEditRelativeLayout.OnEditorActionListener {
            override fun onEditorActionListener() {
                AndroidUtil.hideKeyBoard(activity)
            }

            override fun afterTextChanged(s: Editable?) {
                val phone = s?.toString()
                // The get-code button is enabled only at exactly 11 characters; a null Editable
                // gives a null length, which compares false and disables it.
                val enableGetSms = phone?.length == 11
                ssrlSms.enableGetSmsCodeState(enableGetSms)
            }

        })
        ssrlSms.setOnEditorActionListener(object : PrivetecSmsRelativeLayout.OnEditorActionListener {
            override fun onEditorActionListener() {
                AndroidUtil.hideKeyBoard(activity)
                readyLoginWithAction()
            }

            override fun afterTextChanged(s: Editable?) {
                // Typing the sixth character submits the login without a button tap.
                val check = s?.toString()?.length == 6

                if (check) {
                    readyLoginWithAction()
                }
            }

            private fun readyLoginWithAction() {
                val smsCode = ssrlSms.smsCode
                // Re-reads ssrlSms.smsCode instead of the event text, so both the keyboard action
                // and auto-submit need exactly six characters.
                if (smsCode.isBlank() || smsCode.length != 6) {
                    return
                }
                // The 100 ms window stops a second submit when the sixth character and the
                // keyboard action arrive together.
                if (UIUtils.isQuickDoubleClick(100)) {
                    LogUtils.d({ "PrivetecAccountLinkFragment" }) { "readyLoginWithActionDoublePress" }
                    return
                }
                doLoginWithAction()
            }
        })
    }

    private fun getSmsCode() {
        // Set before the request is sent, so a send that later fails still counts as clicked.
        clickGetSmsStatus = true
        linkPresenter.doAction(sperlPhone.getTextContent())
    }


    private fun doLoginWithAction() {
        linkPresenter.doLogin(
            clickGetSmsStatus,
            sperlPhone.getTextContent(),
            ssrlSms.smsCode,
            curAction
        )
    }

    private fun doBack() {
        // Clears the login token held by the pending link credential, then restarts the login flow
        // on the current activity before this screen exits.
        AccountApi.instance.linkSuccessResult?.credential?.run {
            Bus.clearLoginToken(this)
        }
        activity?.run {
            AccountApi.instance.login(this)
        }
        finishAndExit()
    }

    private fun doClose() {
        // Tells the listener the login was cancelled, then exits without touching the link result.
        AccountApi.instance.accountNotifyListener?.onLoginCancel()
        finishAndExit()
    }

    /**
     * The default of true re-enables input; showLoginLoading passes false so the fields stay
     * locked while a login is in progress.
     */
    private fun updateInputEditStatus(enable: Boolean = true) {
        sperlPhone.setEditEnabled(enable)
        ssrlSms.isEnableView(enable)
    }

    private fun openRealNameView() {
        navigateTo("realname_action")
    }

    override fun onActionSuccess(action: String) {
        showToast(getString(R.string.privetec_account_login_get_sms_success_tip))
        ssrlSms.startCountDown()
        AndroidUtil.showKeyBoard(activity)
        // Stored last, after the countdown starts, so the next doLogin sends this action.
        curAction = action
    }

    override fun onActionFailure(code: Int, msg: String) {
        showToast(msg)
        // Re-enables the phone view after a failed send so another number can be entered.
        sperlPhone.enableViewState(true)
    }

    override fun onLoginWithPasswordSuccess(result: LoginSuccessResult) {
        //no action
    }

    override fun onLoginWithOptSuccess(result: LoginSuccessResult) {
        // Cached before any branch, so the delete and real-name paths can also read the account
        // from AccountApi.
        AccountApi.instance.cacheCurAccount = result
        if ("deleting" == result.user.status) {
            // For an account with status "deleting", this screen exits first and the delete dialog
            // is shown afterwards.
            finishAndExit()
            AccountApi.instance.showDeleteDialog()
            return
        }
        if (result.realNameRequired) {
            // Real-name verification leaves the auto-login flag unset and sends no link-success
            // notification from here.
            openRealNameView()
            return
        }
        updateAutoLoginValue(true)
        val linkSuccessResult = AccountApi.instance.linkSuccessResult
        linkSuccessResult?.run {
            // Attaches the cached account to the link result before the listener receives it; a
            // null link result skips the notification, but the screen still exits.
            loginSuccessResult = AccountApi.instance.cacheCurAccount
            AccountApi.instance.accountNotifyListener?.onLinkAccountSuccess(this)
        }
        finishAndExit()
    }


    override fun onLoginFailure(code: Int, msg: String) {
        LogUtils.d({ TAG }) { "onLoginFailure::code:$code,msg:$msg" }
        showToast(msg)
    }

    override fun onTapTapLoginFinish() {
        //no action
    }

    override fun showLoginLoading() {
        updateInputEditStatus(false)
        btnLink.setLoadingStart()
    }

    override fun stopLoginLoading() {
        updateInputEditStatus(true)
        btnLink.setLoadingCompleted()
    }

    override fun showProcessLoading() {
        showProcessingDialog()
    }

    override fun stopProcessLoading() {
        dismissProcessingDialog()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Lets the SMS widget release its resources, including its code countdown, when the
        // fragment is destroyed.
        ssrlSms.onDestroy()
    }
}
