/*
 * Shows a TapTap sign-in screen that either silently logs in the cached last account by token or
 * waits for the user to tap the TapTap button. During a silent login the root layout stays hidden.
 * TokenLoginPresenter reports the result through onLoginSuccess or onLoginFailure, and a failure
 * reveals the screen. A TapTap tap must pass a double-click guard and the agreement check, then
 * hands off to IdPManager and closes.
 */
package com.privetec.sdk.seayooaccount.view

import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.privetec.sdk.combo.manager.IdPManager
import com.privetec.sdk.combo.model.account.IdP
import com.privetec.sdk.core.utils.LogUtils
import com.privetec.sdk.core.utils.SharePreferenceUtils
import com.privetec.sdk.core.utils.UIUtils
import com.privetec.sdk.seayooaccount.R
import com.privetec.sdk.seayooaccount.entity.LoginSuccessResult
import com.privetec.sdk.seayooaccount.mvp.ITokenLoginMVP
import com.privetec.sdk.seayooaccount.presenter.TokenLoginPresenter
import com.privetec.sdk.seayooaccount.support.AccountApi
import com.privetec.sdk.seayooaccount.support.setAction
import com.privetec.sdk.seayooaccount.utils.HistoryAccountDB
import com.privetec.sdk.seayooaccount.utils.HtmlUrlHelper
import com.privetec.sdk.seayooaccount.utils.getAutoLogin
import com.privetec.sdk.seayooaccount.utils.isHideCloseButton
import com.privetec.sdk.seayooaccount.utils.isHideEula
import com.privetec.sdk.seayooaccount.widget.FragmentViewPropertyDelegate
import com.privetec.sdk.seayooaccount.widget.PrivetecCheckImageView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PrivetecAccountTapTapLoginFragment : BaseFragment(), ITokenLoginMVP.View {
    private val ivClose: ImageView by FragmentViewPropertyDelegate()

    private val ivProtocol: PrivetecCheckImageView by FragmentViewPropertyDelegate()
    private val tvProtocol: TextView by FragmentViewPropertyDelegate()
    private val rlProtocol: RelativeLayout by FragmentViewPropertyDelegate()
    private val ivTaptap: ImageView by FragmentViewPropertyDelegate()
    private val lvRoot: RelativeLayout by FragmentViewPropertyDelegate()

    private lateinit var loginPresenter: TokenLoginPresenter
    /**
     * False while a hidden auto token login runs, so a failure knows it must reveal the root
     * layout.
     */
    private var showUI = false

    /**
     * Only a failure with this code removes the cached account from history.
     */
    private var errorTokenInvalid = 403

    override fun initPresenter() {
        loginPresenter = TokenLoginPresenter(this)
    }

    override fun initView() {
        // Auto-login needs both the stored flag and a cached last account, and either one missing
        // shows the screen.
        val isAutoLogin = SharePreferenceUtils.getAutoLogin() && AccountApi.instance.cacheLastLoggedInAccount != null
        showUI = !isAutoLogin
        lvRoot.visibility = if (isAutoLogin) View.GONE else View.VISIBLE
        // With no cached account, auto-login is treated as off and the root is shown.
        if (isAutoLogin) {
            AccountApi.instance.cacheLastLoggedInAccount?.apply {
                //token登录
                loginPresenter.doTokenLogin(userId, token, true)
            }
        }
        //未登录界面隐藏 关闭按钮
        if (isHideCloseButton()) {
            ivClose.visibility = View.GONE
        } else {
            ivClose.visibility = View.VISIBLE
            ivClose.setAction { doClose() }
        }
        //未登录界面隐藏 协议
        if (isHideEula()) {
            rlProtocol.visibility = View.GONE
        } else {
            rlProtocol.visibility = View.VISIBLE
            ivProtocol.setAction {
                ivProtocol.onClick()
            }
            context?.apply {
                HtmlUrlHelper.formatProtocolUrl(this, tvProtocol)
            }
        }
        ivTaptap.setAction { doTapLogin() }
    }

    private fun doTapLogin() {
        // A second tap within 300 ms is logged and dropped, so the provider login is not started
        // twice.
        if (UIUtils.isQuickDoubleClick(300L)) {
            LogUtils.d({ TAG }, { "操作太快" })
            return
        }
        if (isUnCheckProtocol()) return

        IdPManager.login(IdP.TAPTAP)
        // The screen closes right after starting the provider login rather than waiting for its
        // result.
        finishAndExit()
    }

    //关闭
    private fun doClose() {
        AccountApi.instance.accountNotifyListener?.onLoginCancel()
        finishAndExit()
    }

    /**
     * 是否没勾选协议
     */
    private fun isUnCheckProtocol(): Boolean {
        // With the agreement row hidden, no consent is required and the check passes.
        if (rlProtocol.visibility != View.GONE) {
            val isCheck = ivProtocol.isCheck()
            if (!isCheck) shack()
            return !isCheck
        }
        return false
    }

    private fun shack() {
        val shake =
            AnimationUtils.loadAnimation(context, R.anim.privetec_account_shake)//加载动画资源文件
        rlProtocol.startAnimation(shake)
    }

    override fun onLoginSuccess(result: LoginSuccessResult) {
        // The account is cached before the status check, so a deleting account is still stored as
        // current.
        AccountApi.instance.cacheCurAccount = result
        // A "deleting" account closes the screen and shows the delete dialog, skipping the
        // auto-login flag and the success listener.
        if (result.user.status == "deleting") {
            finishAndExit()
            AccountApi.instance.showDeleteDialog()
        } else {
            updateAutoLoginValue(true)
            AccountApi.instance.cacheCurAccount?.apply {
                AccountApi.instance.accountNotifyListener?.onLoginSuccess(this)
            }
            finishAndExit()
        }
    }

    override fun onLoginFailure(code: Int, msg: String) {
        // After a hidden auto-login fails, the screen is shown so the user can log in with TapTap.
        if (!showUI) {
            lvRoot.visibility = View.VISIBLE
        }
        showToast(msg)
        // Token is no longer valid: drop the cached account from history
        if (code == errorTokenInvalid)
            // Runs on the IO dispatcher and reads cacheLastLoggedInAccount only when the coroutine
            // runs, so nothing is deleted if it is null by then.
            CoroutineScope(Dispatchers.IO).launch {
                AccountApi.instance.cacheLastLoggedInAccount?.apply {
                    HistoryAccountDB().deleteInfoByUserId(userId)
                }
            }
    }

    override fun showLoginLoading() {
    }

    override fun stopLoginLoading() {
    }

    override fun showProcessLoading() {
        showProcessingDialog()
    }

    override fun stopProcessLoading() {
        dismissProcessingDialog()
    }
}
