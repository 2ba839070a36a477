/*
 * Runs the device-authorization step of login, in which the user confirms a new device with an SMS
 * one-time code. initView reads a ticket from the intent, shows the formatted phone number, wires
 * up the listeners and ends by calling srlSms.clickGetSmsCode. A successful code request sets
 * isReceivedSms and starts the countdown. Tapping the button, typing the sixth character or
 * pressing the editor action submits the code together with the ticket. On success the returned
 * token is stored on the cached account, which then either goes to real-name verification or is
 * reported as logged in before all pages close.
 */
package com.privetec.sdk.seayooaccount.view

import android.text.Editable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.privetec.sdk.combo.utils.DataCheckUtils
import com.privetec.sdk.combo.utils.KeyboardUtils
import com.privetec.sdk.combo.utils.LogUtils
import com.privetec.sdk.combo.widget.ComboButton
import com.privetec.sdk.core.utils.SharePreferenceUtils
import com.privetec.sdk.core.utils.UIUtils
import com.privetec.sdk.seayooaccount.R
import com.privetec.sdk.seayooaccount.databinding.ActivityDeviceGrantLayoutBinding
import com.privetec.sdk.seayooaccount.entity.CreateDeviceGrantOtpSuccessResult
import com.privetec.sdk.seayooaccount.entity.ErrorResponseResult
import com.privetec.sdk.seayooaccount.entity.GrantDeviceWithOtpSuccessResult
import com.privetec.sdk.seayooaccount.network.IResponseResultCallBack
import com.privetec.sdk.seayooaccount.support.AccountApi
import com.privetec.sdk.seayooaccount.support.AccountManager
import com.privetec.sdk.seayooaccount.support.ServerErrors
import com.privetec.sdk.seayooaccount.utils.ActivityNavigator
import com.privetec.sdk.seayooaccount.utils.isHideLogo
import com.privetec.sdk.seayooaccount.utils.setAutoLogin
import com.privetec.sdk.seayooaccount.utils.StringFormatter
import com.privetec.sdk.seayooaccount.widget.SmsRelativeLayout

class DeviceGrantActivity : BasePrivetecAccountActivity<ActivityDeviceGrantLayoutBinding>() {
    private val ivLogo: ImageView by lazy {
        binding.ivLogo
    }
    private val tvPhone: TextView by lazy {
        binding.tvPhone
    }
    private val srlSms: SmsRelativeLayout by lazy {
        binding.srlSms
    }
    private val btnEnterGame: ComboButton by lazy {
        binding.btnEnterGame
    }
    /**
     * Stays empty when the intent has no "device_grant_ticket" extra. It is sent unchanged with
     * both the code request and the grant request.
     */
    private var deviceGrantTicket: String = ""

    //设备授权码是否已经收到了
    private var isReceivedSms = false

    override fun initView() {
        deviceGrantTicket = intent.getStringExtra("device_grant_ticket").orEmpty()
        ivLogo.visibility = if (isHideLogo()) View.INVISIBLE else View.VISIBLE
        // When no account is cached, formatPhone receives null, and what is shown then depends on
        // StringFormatter.
        val mobile = StringFormatter.formatPhone(AccountApi.instance.cacheCurAccount?.user?.mobile)
        tvPhone.text = mobile
        // All three submit paths (this button, reaching six characters and the editor action)
        // share the same quick-double-click guard.
        btnEnterGame.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                //多次点击只处理第一次
                if (UIUtils.isQuickDoubleClick()) {
                    return
                }
                doGrantDeviceWithOtp()
            }

        })
        //请求验证码
        srlSms.setStartCountDownListener(object : SmsRelativeLayout.StartCountDownListener {
            override fun onStartListener() {
                //多次点击只处理第一次
                if (UIUtils.isQuickDoubleClick()) {
                    return
                }
                // The countdown is not started here. It begins only in onDeviceGrantOtpSuccess,
                // after the server accepts the request.
                doCreateDeviceGrantOtp()
            }

            override fun onFinishListener() {

            }
        })
        srlSms.setOnEditorActionListener(object : SmsRelativeLayout.OnEditorActionListener {
            override fun onFocusChanged(focused: Boolean) {
                if (focused) {
                    val rlMain = binding.rlMain
                    // Shifts rlMain by the grant-move dimension so the input stays visible above
                    // the keyboard. The layout is moved back with moveViewDown(rlMain, 0) after a
                    // successful grant.
                    handleKeyboardListener(
                        rlMain, R.dimen.privetec_account_grant_device_move
                    )
                }
            }

            /**
             * 添加验证码输入监听
             */
            override fun afterTextChanged(s: Editable?) {
                // Submits automatically at exactly six characters. For example, typing the last
                // digit of 123456 calls validateAndAuthorize, while a seventh character does not.
                if (s != null && s.toString().length == 6) {
                    validateAndAuthorize()
                }
            }

            override fun onEditorActionListener() {
                KeyboardUtils.hideKeyboard(srlSms)
                validateAndAuthorize()
            }

            // A blank code or one that is not six characters long is silently ignored here. The
            // button path is instead checked by DataCheckUtils.
            private fun validateAndAuthorize() {
                val smsCode = srlSms.getSmsCode()
                if (smsCode.isNotBlank() && smsCode.length == 6) {
                    //多次点击只处理第一次
                    if (UIUtils.isQuickDoubleClick()) {
                        LogUtils.debug({ TAG }, { "doGrantDeviceWithOtp too frequent" })
                        return
                    }
                    doGrantDeviceWithOtp()
                }
            }
        })
        // Called last, once both srlSms listeners are registered.
        srlSms.clickGetSmsCode()
    }

    override fun onDestroy() {
        super.onDestroy()
        srlSms.onDestroy()
    }

    /**
     * 设备授权失败
     */
    fun onDeviceGrantFailure(error: String, msg: String) {
        showShortToast(msg)
        // Only INVALID_TICKET gets special handling, which returns the user to main login. Every
        // other error shows just the toast.
        when (error) {
            //票据非法时返回登陆页面
            ServerErrors.INVALID_TICKET.error -> {
                ActivityNavigator.gotoMainLogin(this)
            }
        }
    }

    /**
     * 设备授权码短信成功
     */
    fun onDeviceGrantOtpSuccess(result: CreateDeviceGrantOtpSuccessResult) {
        // Until this runs, checkOtpDataValid is given false for the received flag on every submit.
        isReceivedSms = true
        srlSms.startCountDown()
    }

    /**
     * 短信设备授权成功
     */
    fun onDeviceGrantWithOtpSuccess(result: GrantDeviceWithOtpSuccessResult) {
        KeyboardUtils.hideKeyboard(this)
        val rlMain = binding.rlMain
        moveViewDown(rlMain, 0)
        val curAccount = AccountApi.instance.cacheCurAccount
        // With no cached account, success only hides the keyboard and resets the layout. It
        // neither navigates nor notifies the listener.
        if (curAccount != null) {
            curAccount.user.token =
                result.token.orEmpty()
            // Cleared and saved before navigating, so the stored history account no longer
            // requires a device grant.
            curAccount.deviceGrantRequired = false
            AccountManager.saveHistoryAccountData(curAccount)
            if (curAccount.realNameRequired) {
                ActivityNavigator.gotoRealName(this)
            } else {
                AccountApi.instance.accountNotifyListener?.onLoginSuccess(curAccount)
                finishAll()
            }
        }
    }

    /**
     * 处理创建设备授权码（发送授权验证短信）
     */
    private fun doCreateDeviceGrantOtp() {
        AccountManager.createDeviceGrantOtp(
            deviceGrantTicket,
            object : IResponseResultCallBack<CreateDeviceGrantOtpSuccessResult?> {
                override fun onSuccess(result: CreateDeviceGrantOtpSuccessResult?) {
                    // A null success result is ignored, so no countdown starts and isReceivedSms
                    // stays false.
                    if (result != null) {
                        onDeviceGrantOtpSuccess(result)
                    }
                }

                override fun onError(result: ErrorResponseResult?) {
                    onDeviceGrantFailure(result?.error.orEmpty(), result?.message.orEmpty())
                }

            })
    }

    private fun doGrantDeviceWithOtp() {
        val smsCode = srlSms.getSmsCode()
        // The grant request is sent only when checkOtpDataValid accepts both the received flag and
        // the entered code.
        if (DataCheckUtils.checkOtpDataValid(
                this, isReceivedSms, smsCode
            )
        ) {
            showProcessLoading()
            AccountManager.grantDeviceWithOtp(
                deviceGrantTicket,
                smsCode,
                object : IResponseResultCallBack<GrantDeviceWithOtpSuccessResult?> {
                    override fun onSuccess(result: GrantDeviceWithOtpSuccessResult?) {
                        // The loading indicator is dismissed on both outcomes before any
                        // navigation or toast.
                        dismissProcessLoading()
                        if (result != null) {
                            onDeviceGrantWithOtpSuccess(result)
                        }
                    }

                    override fun onError(result: ErrorResponseResult?) {
                        dismissProcessLoading()
                        onDeviceGrantFailure(result?.error.orEmpty(), result?.message.orEmpty())
                    }

                })
        }
    }

    override fun setCloseAndBackButtonState() {
        // Both the close and back buttons run doClose.
        setupNavigationButtons(binding.ivClose, binding.ivBack) { doClose() }
        // The outside area is passed to finishAllWithViewClick rather than to doClose.
        finishAllWithViewClick(binding.viewOutside)
    }

    /**
     * Turns off auto-login, tells the external listener that login was cancelled, and then closes
     * every account SDK page.
     */
    private fun doClose() {
        //数据持久化
        SharePreferenceUtils.setAutoLogin(false)
        //找到外部监听的回调函数
        AccountApi.instance.accountNotifyListener?.onLoginCancel()
        // 关闭账号SDK全部页面
        finishAll()
    }
}
