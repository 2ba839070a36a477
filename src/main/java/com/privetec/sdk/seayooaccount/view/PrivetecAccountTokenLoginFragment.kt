/*
 * Logs in by reusing the token of a previously used account, either automatically on open or when
 * the user taps the enter button. initView picks between the silent auto-login path and the
 * visible screen, wires the click handlers and loads the history list on an IO coroutine. The
 * presenter reports back through the View overrides: the result callbacks and the loading hooks.
 * choiceHistoryAccount is the one selected account, shared by the dropdown, doNext and the failure
 * handler. The screen exits to real-name verification, to QuickLoginManager's login or to the
 * other-account screen.
 */
package com.privetec.sdk.seayooaccount.view

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import com.privetec.sdk.core.utils.LogUtils
import com.privetec.sdk.core.utils.SharePreferenceUtils
import com.privetec.sdk.core.utils.UIUtils
import com.privetec.sdk.seayooaccount.R
import com.privetec.sdk.seayooaccount.entity.HistoryAccount
import com.privetec.sdk.seayooaccount.entity.LoginSuccessResult
import com.privetec.sdk.seayooaccount.manager.QuickLoginManager
import com.privetec.sdk.seayooaccount.mvp.ITokenLoginMVP
import com.privetec.sdk.seayooaccount.presenter.TokenLoginPresenter
import com.privetec.sdk.seayooaccount.support.AccountApi
import com.privetec.sdk.seayooaccount.support.setAction
import com.privetec.sdk.seayooaccount.utils.getAutoLogin
import com.privetec.sdk.seayooaccount.utils.isHideCloseButton
import com.privetec.sdk.seayooaccount.utils.isHideLogo
import com.privetec.sdk.seayooaccount.utils.HistoryAccountDB
import com.privetec.sdk.seayooaccount.widget.FragmentViewPropertyDelegate
import com.privetec.sdk.seayooaccount.widget.HistoryAccountAdapter
import com.privetec.sdk.seayooaccount.widget.PrivetecCheckImageView
import com.privetec.sdk.seayooaccount.widget.PrivetecLoadingButton

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Token一键登录view
 */
class PrivetecAccountTokenLoginFragment : BaseFragment(), ITokenLoginMVP.View {
    private val ivLogo by FragmentViewPropertyDelegate<ImageView>()
    private val tvLogo by FragmentViewPropertyDelegate<TextView>()
    private val lvRoot by FragmentViewPropertyDelegate<RelativeLayout>()
    private val ivClose by FragmentViewPropertyDelegate<ImageView>()
    internal val tvPhone by FragmentViewPropertyDelegate<TextView>()
    private val scivSelectAccount by FragmentViewPropertyDelegate<PrivetecCheckImageView>()
    private val btnEnterGame by FragmentViewPropertyDelegate<PrivetecLoadingButton>()
    private val tvOtherAccount by FragmentViewPropertyDelegate<TextView>()
    private val rlPhone by FragmentViewPropertyDelegate<RelativeLayout>()
    /**
     * Filled from IO coroutines in initView and onLoginFailure and read on the main thread; while
     * still null, showPop returns early and refreshHistoryAccountView does nothing.
     */
    internal var historyAccountInfoList: List<HistoryAccount>? = null

    private lateinit var loginPresenter: TokenLoginPresenter

    private var selectPopupWindow: PopupWindow? = null

    /**
     * False only on the auto-login path, where the root view starts hidden; onLoginFailure reads
     * it to reveal the screen again.
     */
    private var showUI = false

    /**
     * Starts as the cached last account and is replaced by a dropdown pick, by
     * refreshHistoryAccountView or after a rejected token; null means doNext sends no request.
     */
    private var choiceHistoryAccount = AccountApi.instance.cacheLastLoggedInAccount

    /**
     * Failure code meaning the stored token was rejected; onLoginFailure then removes that account
     * from the history database.
     */
    private var errorTokenInvalid = 403

    override fun initPresenter() {
        this.loginPresenter = TokenLoginPresenter(this)
    }

    override fun initView() {
        // Auto-login needs both the preference and a cached account; the root is hidden so nothing
        // shows unless the login fails, and the presenter gets true here but false from doNext.
        if (SharePreferenceUtils.getAutoLogin() && choiceHistoryAccount != null) {
            showUI = false
            lvRoot.visibility = View.GONE
            choiceHistoryAccount?.apply {
                loginPresenter.doTokenLogin(this.userId, this.token, true)
            }
        } else {
            showUI = true
            lvRoot.visibility = View.VISIBLE
            LogUtils.d({ TAG }, { "TokenLoginFragment initView, show login UI" })
        }
        // Exactly one of the image logo and the text logo is visible.
        if (isHideLogo()) {
            ivLogo.visibility = View.GONE
            tvLogo.visibility = View.VISIBLE
        } else {
            ivLogo.visibility = View.VISIBLE
            tvLogo.visibility = View.GONE
        }

        ivClose.visibility = if (isHideCloseButton()) View.GONE else View.VISIBLE
        ivClose.setAction { doClose() }

        //选择账号
        scivSelectAccount.setOnClickListener(object : PrivetecCheckImageView.ClickListener {
            override fun onClickListener(check: Boolean) {
                if (check) {
                    showHistoryAccount()
                } else {
                    hindHistoryAccount()
                }
            }

        })

        //下一步点击事件
        btnEnterGame.setLoadingListener(object : PrivetecLoadingButton.LoadingListener {
            override fun onLoadingClick(view: PrivetecLoadingButton) {
                // Rapid repeat taps are dropped so only one token login request starts.
                if (UIUtils.isQuickDoubleClick()) return
                doNext()
            }
        })

        tvOtherAccount.setAction {
            openOtherLoginView()
        }

        // With no cached account the phone field is left empty.
        tvPhone.text = choiceHistoryAccount?.mobile
        rlPhone.setAction {
            //选择账号
            scivSelectAccount.onClick()
        }
        // The result is assigned without switching back to the main thread, so opening the
        // dropdown before this finishes shows no popup.
        CoroutineScope(Dispatchers.IO).launch {
            historyAccountInfoList = loginPresenter.getHistoryAccounts()
        }
    }

    /**
     * 历史账号下拉选择列表
     */
    private fun showPop() {
        // No popup until the history list has loaded.
        val data = historyAccountInfoList ?: return
        val contentView =
            LayoutInflater.from(activity).inflate(R.layout.privetec_account_history_account_options, null)
        val lvAccounts = contentView.findViewById<ListView>(R.id.privetec_account_lv_history_accounts)
        val footerView = layoutInflater.inflate(R.layout.privetec_account_history_accounts_footer, null)
        // Runs the same scivSelectAccount.onClick() used to collapse the list after a pick, then
        // leaves for another login method.
        footerView.setOnClickListener {
            //切换账号
            scivSelectAccount.onClick()
            openOtherLoginView()
        }
        lvAccounts.addFooterView(footerView)
        // The cast requires the loaded list to be mutable; the adapter is given the same list
        // object as data.
        val adapter = HistoryAccountAdapter(requireContext(), data as MutableList<HistoryAccount>)
        lvAccounts.adapter = adapter
        selectPopupWindow = PopupWindow(contentView).apply {
            isOutsideTouchable = false
            // Popup width is the root width minus left and right padding, e.g. 300 − 2 × 20 = 260
            // px, truncated by toInt().
            width = (resources.getDimension(R.dimen.privetec_account_fragment_root_view_width) -
                    2 * resources.getDimension(R.dimen.privetec_account_fragment_root_view_padding_lr)).toInt()
            height = resources.getDimension(R.dimen.privetec_account_popup_window_height).toInt()
            // Anchored under the phone row, shifted 10 px down.
            showAsDropDown(rlPhone, 0, 10)
            setBackgroundDrawable(ColorDrawable(Color.parseColor("#F3F6F8")))
            // The footer row sits at index data.size, so with 3 accounts positions 0–2 select an
            // account and position 3 is rejected here; the footer has its own listener.
            lvAccounts.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
                if (position < 0 || position >= data.size) {
                    //位置越界
                    LogUtils.d({ TAG }, { "TokenLoginFragment showPop accounts list position error" })
                    return@OnItemClickListener
                }
                val account: HistoryAccount = data[position]
                choiceHistoryAccount = account
                val mobile = account.mobile
                tvPhone.text = mobile
                //收起账号列表
                scivSelectAccount.onClick()
                //更新账号列表
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * An empty list closes the dropdown and opens another login with back hidden, since no account
     * is left to return to; otherwise the first account becomes the selection.
     */
    fun refreshHistoryAccountView() {
        historyAccountInfoList?.apply {
            if (this.isEmpty()) {
                hindHistoryAccount()
                openOtherLoginView(true)
            } else {
                tvPhone.text = this[0].mobile
                choiceHistoryAccount = this[0]
            }
        }
    }

    /**
     * 隐藏的历史账号列表
     */
    fun hindHistoryAccount() {
        selectPopupWindow?.dismiss()
    }

    /**
     * 展示历史账号列表
     */
    private fun showHistoryAccount() {
        showPop()
    }

    /**
     * The result is cached before branching. A "deleting" account closes the screen and shows the
     * delete dialog without notifying the listener or enabling auto-login. Otherwise auto-login is
     * enabled, and the listener is only notified here when no real-name step is required.
     */
    override fun onLoginSuccess(result: LoginSuccessResult) {
        AccountApi.instance.cacheCurAccount = result
        if (result.user.status == "deleting") {
            //如果账号为销毁期
            finishAndExit()
            AccountApi.instance.showDeleteDialog()
        } else {
            updateAutoLoginValue(true)
            if (result.realNameRequired) {
                //去认证
                openRealNameView()
            } else {
                AccountApi.instance.cacheCurAccount?.apply {
                    AccountApi.instance.accountNotifyListener?.onLoginSuccess(this)
                }
                finishAndExit()
            }
        }

    }

    /**
     * After a failed silent auto-login the root was hidden, so it is shown for the message and
     * retry.
     */
    override fun onLoginFailure(code: Int, msg: String) {
        if (!showUI) {
            lvRoot.visibility = View.VISIBLE
        }
        showToast(msg)
        // On 403 the rejected account is deleted and the list reloaded on IO, then the UI is
        // updated on the main thread. E.g. two stored accounts, first rejected: one remains, it is
        // shown and selected, and the other-login view opens with back visible.
        if (code == errorTokenInvalid) {
            CoroutineScope(Dispatchers.IO).launch {
                choiceHistoryAccount?.let {
                    HistoryAccountDB().deleteInfoByUserId(it.userId)
                    historyAccountInfoList = HistoryAccountDB().loadAll()
                    MainScope().launch {
                        historyAccountInfoList?.apply {
                            if (this.isEmpty()) {
                                hindHistoryAccount()
                                openOtherLoginView(true)
                            } else {
                                tvPhone.text = this[0].mobile
                                choiceHistoryAccount = this[0]
                                openOtherLoginView(false)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The button spinner covers the login request itself; the process dialog below is a separate
     * loading state.
     */
    override fun showLoginLoading() {
        btnEnterGame.setLoadingStart()
    }

    override fun stopLoginLoading() {
        btnEnterGame.setLoadingCompleted()
    }

    override fun showProcessLoading() {
        showProcessingDialog()
    }

    override fun stopProcessLoading() {
        dismissProcessingDialog()
    }

    /**
     * Does nothing when no account is selected; false marks this as a user-started login.
     */
    private fun doNext() {
        choiceHistoryAccount?.apply {
            loginPresenter.doTokenLogin(this.userId, this.token, false)
        }
    }

    /**
     * The listener hears of the cancel before the screen closes.
     */
    private fun doClose() {
        AccountApi.instance.accountNotifyListener?.onLoginCancel()
        finishAndExit()
    }


    private fun openRealNameView() {
        navigateTo("realname_action")
    }

    /**
     * Returns null when the fragment has no activity. A successful quick-login pre-login hands off
     * and closes this screen; otherwise hideBack is passed as "back_hide".
     */
    internal fun openOtherLoginView(hideBack: Boolean = false): Unit? {
        return activity?.let {
            if (QuickLoginManager.isPreLoginSuccess()) {
                QuickLoginManager.login(it, hideBack)
                this.finishAndExit()
            } else {
                navigateTo(
                    "other_account_action",
                    Bundle().apply { putBoolean("back_hide", hideBack) }
                )
            }
        }
    }
}
