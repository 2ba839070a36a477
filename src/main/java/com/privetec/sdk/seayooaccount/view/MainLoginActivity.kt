/*
 * Runs the main phone-number login screen. The user types a number and, unless the protocol row is
 * hidden, must agree to the protocol before the server's login options pick the password or
 * one-time-code screen. TapTap and WeChat buttons are shown according to IdPManager and hand the
 * login to it. The back, close and quick-login actions choose between stack clearing,
 * handleBackAction and gotoQuickLogin based on the activity stack and orientation. isPortrait is
 * set in initView and read later by those handlers, so it has to be set before any of them fire.
 */
package com.privetec.sdk.seayooaccount.view

import android.annotation.SuppressLint
import android.text.Editable
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.privetec.sdk.combo.manager.IdPManager
import com.privetec.sdk.combo.model.account.IdP
import com.privetec.sdk.combo.utils.DataCheckUtils
import com.privetec.sdk.combo.utils.GameOrientationUtil
import com.privetec.sdk.combo.utils.KeyboardUtils
import com.privetec.sdk.combo.view.AlertDialog
import com.privetec.sdk.core.utils.AppUtils
import com.privetec.sdk.core.utils.getStringById
import com.privetec.sdk.core.utils.safelyShow
import com.privetec.sdk.core.utils.ToastUtils
import com.privetec.sdk.seayooaccount.R
import com.privetec.sdk.seayooaccount.databinding.ActivityMainLoginLayoutBinding
import com.privetec.sdk.seayooaccount.entity.ErrorResponseResult
import com.privetec.sdk.seayooaccount.entity.LoginOptionsResult
import com.privetec.sdk.seayooaccount.network.IResponseResultCallBack
import com.privetec.sdk.seayooaccount.support.AccountApi
import com.privetec.sdk.seayooaccount.support.AccountManager
import com.privetec.sdk.seayooaccount.support.QuickLoginManager
import com.privetec.sdk.seayooaccount.support.setAction
import com.privetec.sdk.seayooaccount.utils.HtmlUrlHelper
import com.privetec.sdk.seayooaccount.utils.isHideCloseButton
import com.privetec.sdk.seayooaccount.utils.isHideEula
import com.privetec.sdk.seayooaccount.utils.isHideLogo
import com.privetec.sdk.seayooaccount.widget.PrivetecPhoneEditRelativeLayout

// 主登录页
internal class MainLoginActivity : BasePrivetecAccountActivity<ActivityMainLoginLayoutBinding>() {

    /**
     * These views are looked up from the binding on first access, so none of them may be touched
     * before the binding exists.
     */
    private val sperlPhone by lazy { binding.sperlPhone }
    private val ivProtocol by lazy { binding.rlProtocol.ivProtocol }
    private val tvProtocol by lazy { binding.rlProtocol.tvProtocol }
    private val rlProtocol by lazy { binding.rlProtocol.rlProtocol }
    private val rlOtherLogin by lazy { binding.rlOtherLogin }
    private val ivTaptap by lazy { binding.ivTaptap }
    private val ivWeixin by lazy { binding.ivWeixin }
    private val ivLogo by lazy { binding.rlTitle.ivLogo }
    private val tvTitleName by lazy { binding.rlTitle.tvTitleName }

    /**
     * Captured once in initView; the back and quick-login handlers read this stored value instead
     * of querying the orientation again.
     */
    private var isPortrait = false;

    /**
     * 处理Tap登录点击事件
     */
    private fun doTapLogin() {
        // Login is handed to IdPManager, and finishAll closes this account flow right after the
        // login starts.
        IdPManager.login(IdP.TAPTAP)
        finishAll()
    }

    /**
     * 处理微信登录点击事件
     */
    private fun doWeiXinLogin() {
        // When WeChat is not installed, a toast is shown and the screen stays open without
        // starting a login.
        if (!AppUtils.isWeiXinInstalled(this)) {
            ToastUtils.show(getStringById(R.string.combo_login_weixin_not_installed_toast))
            return
        }
        IdPManager.login(IdP.WEIXIN)
        finishAll()
    }

    /**
     * 查询登录选项
     */
    private fun getLoginOptions() {
        // The loading indicator shown here is dismissed on both the success and the error path.
        showProcessLoading()
        AccountManager.getLoginOptions(
            sperlPhone.getTextContent(),
            object : IResponseResultCallBack<LoginOptionsResult> {
                override fun onSuccess(result: LoginOptionsResult?) {
                    dismissProcessLoading()
                    // A null success result only dismisses loading, so the user stays on this
                    // screen.
                    if (result != null) {
                        onLoginOptionsResultSuccess(result)
                    }
                }

                override fun onError(result: ErrorResponseResult?) {
                    dismissProcessLoading()
                    // hintMobileNotInAllowlist returns true when it has handled the error itself;
                    // the generic message toast is then skipped.
                    if (hintMobileNotInAllowlist(result)) {
                        return
                    }
                    if (result?.message != null) {
                        showShortToast(result.message)
                    }
                }
            })
    }

    /**
     * 登录界面上滑高度
     */
    private fun getMoveHeight(thirdPartyLoginSupported: Boolean): Int {
        // Returns a dimension resource id, not pixels. The id is passed to handleKeyboardListener,
        // and its choice depends on whether the third-party login row is shown.
        return if (thirdPartyLoginSupported) {
            R.dimen.privetec_account_login_main_move
        } else {
            R.dimen.privetec_account_login_main_move1
        }
    }


    /**
     * Runs agreeAction at once when agreement is not required or already checked; otherwise it
     * opens a dialog whose confirm button checks the box and then runs the action. Returns false
     * while the dialog is pending, even if the user confirms later.
     */
    private fun isAgreeProtocol(agreeAction: () -> Unit): Boolean {
        // A hidden protocol row (isHideEula) counts as already agreed.
        var isAgree = rlProtocol.visibility == View.GONE
        if (isAgree) {
            agreeAction()
        } else {
            isAgree = ivProtocol.isCheck
            if (!isAgree) {
                val alertDialog = AlertDialog(this)
                alertDialog.setContentTitle(getString(R.string.combo_login_privacy_agree_dialog_title))
                alertDialog.setLeftButtonText(getString(R.string.combo_cancel_button), null)
                alertDialog.setRightButtonText(
                    getString(R.string.combo_login_privacy_agree_button),
                    object : AlertDialog.AlertDialogRightListener {
                        override fun onRightClickListener() {
                            ivProtocol.isCheck = true
                            agreeAction()
                        }
                    })
                val contentView = alertDialog.getContentView(Gravity.CENTER)
                // Fills the dialog's centered content view with the protocol links.
                HtmlUrlHelper.getProtocolUrlString(this, contentView)
                val isShowing = alertDialog.isShowing
                if (!isShowing) {
                    alertDialog.safelyShow()
                }
            } else {
                agreeAction()
            }
        }
        return isAgree
    }

    /**
     * 成功获取登录配置结果
     * @param result 登录配置
     */
    private fun onLoginOptionsResultSuccess(result: LoginOptionsResult) {
        // Hides the keyboard and moves rlMain back to offset 0 before navigating, so the layout is
        // not left lifted by the keyboard handling.
        KeyboardUtils.hideKeyboard(this)
        val rlMain = binding.rlMain
        moveViewDown(rlMain, 0)
        // The trimmed number is passed to the next screen as the "phone" extra.
        val phone = sperlPhone.getTextContent().trim()
        // Example: password=true opens PwdLoginActivity; password=false opens OtpLoginActivity
        // with show_password=false. Both get from="main".
        if (result.password) {
            popActivity(PwdLoginActivity::class.java) {
                putExtra("phone", phone)
                putExtra("from", "main")
            }
        } else {
            popActivity(OtpLoginActivity::class.java) {
                putExtra("phone", phone)
                putExtra("from", "main")
                putExtra("show_password", false)
            }
        }
    }

    /**
     * 判断是否支持第三方登录
     * @return true，支持；false，不支持
     */
    private fun supportThirdPartyLogin(): Boolean {
        // Each provider counts as enabled unless IdPManager.disableLogin reports it disabled. Both
        // click handlers pass through isAgreeProtocol first.
        val tapTap = !IdPManager.disableLogin(IdP.TAPTAP)
        val weiXin = !IdPManager.disableLogin(IdP.WEIXIN)
        if (weiXin) {
            ivWeixin.visibility = View.VISIBLE
            ivWeixin.setOnClickListener {
                isAgreeProtocol {
                    doWeiXinLogin()
                }
            }
        } else {
            ivWeixin.visibility = View.GONE
        }
        if (tapTap) {
            ivTaptap.visibility = View.VISIBLE
            ivTaptap.setOnClickListener {
                isAgreeProtocol {
                    doTapLogin()
                }
            }
            // The cast assumes the icon sits in a LinearLayout. Tap gets the combo2_dimen_30 start
            // margin only when the WeChat icon is also visible; otherwise the margin is 0, so a
            // lone icon is not offset.
            val layoutParams = ivTaptap.layoutParams as LinearLayout.LayoutParams
            if (weiXin) {
                layoutParams.marginStart = resources.getDimensionPixelSize(R.dimen.combo2_dimen_30)
            } else {
                layoutParams.marginStart = 0
            }

            ivTaptap.layoutParams = layoutParams
        } else {
            ivTaptap.visibility = View.GONE
        }
        // The whole other-login row is hidden when neither provider is enabled. The result also
        // chooses the keyboard move height.
        val result = tapTap || weiXin
        rlOtherLogin.visibility = if (result) {
            View.VISIBLE
        } else {
            View.GONE
        }

        return result
    }


    @SuppressLint("SetTextI18n")
    override fun initView() {
        isPortrait = GameOrientationUtil.isPortrait();
        // 隐藏logo
        val hideLogo = isHideLogo()
        // INVISIBLE keeps the logo's space in the layout, and the title text becomes the login
        // title.
        if (hideLogo) {
            ivLogo.visibility = View.INVISIBLE
            tvTitleName.text = "${getString(R.string.combo_login_title)}"
        } else {
            ivLogo.visibility = View.VISIBLE
        }
        rlProtocol.visibility = if (isHideEula()) View.GONE else View.VISIBLE
        ivProtocol.setAction {
            ivProtocol.onClick()
        }
        // Computed once here and captured by the focus listener below, so later changes to
        // provider availability do not change the move height.
        val thirdPartyLoginSupported = supportThirdPartyLogin()
        HtmlUrlHelper.formatProtocolUrl(this, tvProtocol)
        sperlPhone.setOnEditorActionListener(object :
            PrivetecPhoneEditRelativeLayout.OnEditorActionListener {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun onEditorActionListener() {
                sperlPhone.clearFocusExternally()
                KeyboardUtils.hideKeyboard(sperlPhone)
            }

            override fun onFocusChanged(hasFocus: Boolean) {
                // Gaining focus lifts rlMain by the chosen height. Losing focus checks the typed
                // number's length with DataCheckUtils.
                if (hasFocus) {
                    val rlMain = binding.rlMain
                    handleKeyboardListener(
                        rlMain, getMoveHeight(thirdPartyLoginSupported)
                    )
                } else {
                    val phoneNumber = sperlPhone.getTextContent()
                    DataCheckUtils.checkPhoneLengthValid(this@MainLoginActivity, phoneNumber)
                }
            }
        })

        sperlPhone.setOnNextActionListener(object :
            PrivetecPhoneEditRelativeLayout.OnNextActionListener {
            override fun onNextAction() {
                // The next action is gated by protocol agreement and then queries the login
                // options.
                isAgreeProtocol {
                    getLoginOptions()
                }
            }
        })

        sperlPhone.setOnOauthLoginLister(object :
            PrivetecPhoneEditRelativeLayout.OnOauthLoginLister {
            override fun onOauthLogin() {
                // The activity list is cleared only when all of these hold: TokenLoginActivity is
                // not in the stack, this activity is not first in the stack, and the screen is
                // landscape.
                if (!hasStackActivity(TokenLoginActivity::class.java.name) && !this@MainLoginActivity::class.java.name.isStackFirst() && !isPortrait) {
                    clearActivityList()
                }
                // If GenLoginAuthActivity is already in the stack, back navigation returns to it;
                // otherwise quick login is started fresh.
                if (hasStackActivity("com.cmic.gen.sdk.view.GenLoginAuthActivity")) {
                    handleBackAction()
                } else {
                    gotoQuickLogin()
                }
            }
        })
        // Tapping empty space clears focus, which also triggers the phone-length check in
        // onFocusChanged.
        binding.root.setOnClickListener {
            sperlPhone.clearFocusExternally()
            KeyboardUtils.hideKeyboard(sperlPhone)
        }
        // Having a click listener makes the protocol row consume its taps, so they do not reach
        // the root listener that clears focus.
        rlProtocol.setOnClickListener {
            it.isClickable = true
        }
    }

    /**
     * When the keyboard is dismissed by other means, focus is cleared so the focus-lost length
     * check still runs.
     */
    override fun onKeyboardChange(isShow: Boolean) {
        if (!isShow) {
            sperlPhone.clearFocusExternally()
        }
    }

    override fun setCloseAndBackButtonState() {
        // 设置关闭按钮
        val viewOutside = binding.viewOutside
        // A tap on the outside area closes the whole account flow.
        finishAllWithViewClick(viewOutside)

        val ivClose = binding.ivClose
        // 设置返回按钮
        val ivBack = binding.ivBack
        // The no-argument result is read once here and decides whether the back button is visible.
        val hasStackActivity = hasStackActivity()
        // - 隐藏关闭按钮
        val hideCloseBtn = isHideCloseButton()
        ivClose.visibility = if (hideCloseBtn) {
            View.GONE
        } else {
            View.VISIBLE
        }
        // 显示或隐藏返回按钮
        ivBack.visibility = if (hasStackActivity) {
            View.VISIBLE
        } else {
            View.GONE
        }
        ivBack.setAction {
            // Quick login is only returned to when GenLoginAuthActivity is in the stack and
            // QuickLoginManager reports pre-login success. Stack clearing uses the same three
            // conditions as the quick-login action. Portrait goes back, landscape reopens quick
            // login, and any other case is a plain back.
            if (hasStackActivity("com.cmic.gen.sdk.view.GenLoginAuthActivity") && QuickLoginManager.isPreLoginSuccess()) {
                if (!hasStackActivity(TokenLoginActivity::class.java.name) && !this@MainLoginActivity::class.java.name.isStackFirst() && !isPortrait) {
                    clearActivityList()
                }
                if (isPortrait) {
                    handleBackAction()
                } else {
                    gotoQuickLogin()
                }
            } else {
                handleBackAction()
            }
        }
        ivClose.setAction {
            // The listener is optional; if it is set it gets onLoginCancel before every account
            // screen closes.
            AccountApi.instance.accountNotifyListener?.onLoginCancel()
            finishAll()
        }
    }
}
