/*
 * Shows a quick re-login screen for the last logged-in account and logs in with the stored user id
 * and token of whichever history account is selected. The user can pick that account from a
 * dropdown popup. initView wires the views, loads the history list in a coroutine and precomputes
 * the popup sizes. The enter button runs doNext, whose callback hands the result to onLoginSuccess
 * or onLoginFailure. choiceHistoryAccount is shared state that the dropdown, the failure handler
 * and the adapter refresh callback all overwrite, and doNext logs in with whatever it holds when
 * tapped. An invalid-token failure deletes that account and then opens the main login screen,
 * first closing this one when no accounts remain.
 */
package com.privetec.sdk.seayooaccount.view

import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import android.widget.PopupWindow
import com.privetec.sdk.combo.utils.GameOrientationUtil
import com.privetec.sdk.combo.utils.LogUtils
import com.privetec.sdk.combo.widget.ComboCheckImageView
import com.privetec.sdk.core.utils.SharePreferenceUtils
import com.privetec.sdk.core.utils.UIUtils
import com.privetec.sdk.seayooaccount.R
import com.privetec.sdk.seayooaccount.databinding.ActivityTokenLoginLayoutBinding
import com.privetec.sdk.seayooaccount.entity.ErrorResponseResult
import com.privetec.sdk.seayooaccount.entity.HistoryAccount
import com.privetec.sdk.seayooaccount.entity.LoginSuccessResult
import com.privetec.sdk.seayooaccount.network.IResponseResultCallBack
import com.privetec.sdk.seayooaccount.support.AccountApi
import com.privetec.sdk.seayooaccount.support.AccountManager
import com.privetec.sdk.seayooaccount.support.ClientErrors
import com.privetec.sdk.seayooaccount.support.ServerErrors
import com.privetec.sdk.seayooaccount.support.setAction
import com.privetec.sdk.seayooaccount.utils.ActivityNavigator
import com.privetec.sdk.seayooaccount.utils.HistoryAccountDB
import com.privetec.sdk.seayooaccount.utils.LoginTimeFormatter
import com.privetec.sdk.seayooaccount.utils.isHideLogo
import com.privetec.sdk.seayooaccount.utils.setAutoLogin
import com.privetec.sdk.seayooaccount.widget.HistoryAccountAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class TokenLoginActivity : BasePrivetecAccountActivity<ActivityTokenLoginLayoutBinding>() {
    private val ivClose by lazy { binding.ivClose }
    private val tvPhone by lazy { binding.tvPhone }
    private val tvTime by lazy { binding.tvTime }
    private val scivSelectAccount by lazy { binding.scivSelectAccount }
    private val btnEnterGame by lazy { binding.btnEnterGame }
    private val tvOtherAccount by lazy { binding.tvOtherAccount }
    private val rlPhone by lazy { binding.rlPhone }
    private val ivLogo by lazy { binding.rlTitle.ivLogo }
    private val tvTitleName by lazy { binding.rlTitle.tvTitleName }

    /**
     * Null until the coroutine started in initView finishes, and showPop returns without showing
     * anything while it is null.
     */
    private var historyAccountInfoList: MutableList<HistoryAccount>? = null
    /**
     * Read with !! when the activity is constructed, so a cached last account must exist before
     * this screen opens or creation throws.
     */
    private var choiceHistoryAccount: HistoryAccount =
        AccountApi.instance.cacheLastLoggedInAccount!!
    private var isPortrait = false
    private var selectPopupWindow: PopupWindow? = null
    /**
     * These three pixel sizes are set at the end of initView and feed getPopHeight.
     */
    private var popPadding = 0
    private var popItemHeight = 0
    private var popSpace = 0

    private fun doClose() {
        // The listener is told the login was cancelled before every account screen is finished.
        val accountNotifyListener =
            AccountApi.instance.accountNotifyListener
        accountNotifyListener?.onLoginCancel()
        finishAll()
    }

    private fun doNext() {
        showProcessLoading()
        // The loading indicator shown above is dismissed in both callbacks, whatever the outcome.
        AccountManager.autoLogin(
            this.choiceHistoryAccount.userId,
            this.choiceHistoryAccount.token,
            object : IResponseResultCallBack<LoginSuccessResult?> {
                override fun onError(result: ErrorResponseResult?) {
                    dismissProcessLoading()
                    // Missing fields become empty strings, so a null error result shows an empty
                    // toast and never matches the invalid-token codes.
                    val errorCode = result?.error ?: ""
                    val errorDescription = result?.message ?: ""
                    onLoginFailure(errorCode, errorDescription)
                }

                override fun onSuccess(result: LoginSuccessResult?) {
                    dismissProcessLoading()
                    // A null success result only dismisses the loading indicator and leaves the
                    // screen as it is.
                    if (result != null) {
                        onLoginSuccess(result)
                    }
                }
            })
    }

    fun onLoginFailure(error: String, msg: String) {
        showShortToast(msg)
        // Server and client invalid-token codes are handled the same way, and any other error
        // stops after the toast.
        if (error == ServerErrors.INVALID_TOKEN.error || error == ClientErrors.INVALID_TOKEN.error) {
            // 删除失效账号并刷新历史账号界面
            CoroutineScope(Dispatchers.Main).launch {
                val historyAccountDB = HistoryAccountDB()
                historyAccountDB.deleteInfoByUserId(choiceHistoryAccount.userId)

                val historyAccountDBNew = HistoryAccountDB()
                // The list is reloaded after the delete, so the failed account is no longer in it.
                historyAccountInfoList = historyAccountDBNew.loadAll()?.toMutableList()
                MainScope().launch {
                    historyAccountInfoList?.run {
                        // With no accounts left, the dropdown is closed, this screen finishes and
                        // the recorded activity names are cleared before the main login screen
                        // opens.
                        if (this.isEmpty()) {
                            hindHistoryAccount()
                            finish()
                            BasePrivetecAccountActivity.activityClazzNameList.clear()
                            openOtherLoginView()
                        } else {
                            // The first remaining account becomes the selection, but the main
                            // login screen still opens afterwards.
                            tvPhone.text = this[0].mobile
                            choiceHistoryAccount = this[0]
                            openOtherLoginView()
                        }
                    }
                }
            }
        }
    }

    fun onLoginSuccess(result: LoginSuccessResult) {
        // The account is cached and saved to history before the status check, so this also happens
        // for an account that is being deleted.
        AccountApi.instance.cacheCurAccount = (result)
        AccountManager.saveHistoryAccountData(result)

        // deleting 显示注销弹窗
        if (result.user.status == "deleting") {
            AccountApi.instance.showDeleteDialog(this)
            return
        }

        SharePreferenceUtils.setAutoLogin(true)
        // When real-name verification is required, the flow moves to that screen without notifying
        // the listener or finishing this one.
        if (result.realNameRequired) {
            // 接入了实名认证
            ActivityNavigator.gotoRealName(this)
        } else {
            val curAccount =
                AccountApi.instance.cacheCurAccount
            if (curAccount != null) {
                AccountApi.instance.accountNotifyListener?.onLoginSuccess(curAccount)
            }

            // 登录成功跳转到这儿
            finishAll()
        }
    }

    private fun getPopHeight(count: Int): Int {
        // In landscape with three or more accounts, a fixed dimension is used instead of the
        // computed height.
        if (!isPortrait && count > 2) {
            return resources.getDimension(R.dimen.privetec_account_popup_window_height).toInt()
        }
        // 最多按三条历史账号计算高度
        val historyAccountHeight = count.coerceAtMost(3)
        return (popPadding
                + popItemHeight * historyAccountHeight + popSpace * (historyAccountHeight - 1).coerceAtLeast(
            0
        ))
    }

    fun hindHistoryAccount() {
        // Safe to call before the popup was ever created.
        if (null != selectPopupWindow) {
            selectPopupWindow!!.dismiss()
        }
    }

    fun openOtherLoginView() {
        ActivityNavigator.gotoMainLogin(this)
    }

    /**
     * Runs as the adapter's callback. The adapter received this same list object, so this reads
     * the list in whatever state it has when the callback fires.
     */
    private fun refreshHistoryAccountView() {
        if (historyAccountInfoList != null) {
            if (historyAccountInfoList!!.isEmpty()) {
                hindHistoryAccount()
                finish()
                BasePrivetecAccountActivity.activityClazzNameList.clear()
                openOtherLoginView()
            } else {
                tvPhone.text = historyAccountInfoList!![0].mobile
                choiceHistoryAccount = historyAccountInfoList!![0]
            }
        }
    }

    private fun showHistoryAccount() {
        showPop()
    }

    private fun showPop() {
        val historyAccounts = historyAccountInfoList ?: return
        val contentView = LayoutInflater.from(this)
            .inflate(R.layout.privetec_account_history_account_options, null)
        val lvHistoryAccounts = contentView.findViewById<ListView>(R.id.lv_history_accounts)
        val accountAdapter = HistoryAccountAdapter(
            this,
            historyAccounts) { refreshHistoryAccountView() }
        lvHistoryAccounts.adapter = accountAdapter
        selectPopupWindow = PopupWindow(contentView)
        selectPopupWindow!!.isOutsideTouchable = false
        // The popup is as wide as the phone row and sits one line width higher, so it overlaps the
        // row's bottom edge.
        selectPopupWindow!!.width = rlPhone.width
        selectPopupWindow!!.height = getPopHeight(historyAccounts.size)
        selectPopupWindow!!.showAsDropDown(
            rlPhone, 0, -resources.getDimensionPixelSize(
                R.dimen.combo2_line_width
            )
        )
        lvHistoryAccounts.setOnItemClickListener { _: AdapterView<*>?, _: View?, position: Int, _: Long ->
            if (position in historyAccounts.indices) {
                choiceHistoryAccount = historyAccounts[position]
                val mobile = choiceHistoryAccount.mobile
                tvPhone.text = mobile
                tvTime.text = LoginTimeFormatter.formatLoginTime(choiceHistoryAccount)
                // Uses the same click path as rlPhone and the root view, which drives the check
                // listener that opens or closes the dropdown.
                scivSelectAccount.onClick()
                accountAdapter.notifyDataSetChanged()
            } else {
                LogUtils.debug({ TAG }, { "Tried to access non-existing position" })
            }
        }
    }

    override fun initView() {

        // 判断是否展示标题logo
        if (isHideLogo()) {
            ivLogo.visibility = View.INVISIBLE
            tvTitleName.text = getString(R.string.combo_login_title)
        } else {
            ivLogo.visibility = View.VISIBLE
        }
        isPortrait = GameOrientationUtil.isPortrait()
        scivSelectAccount.setOnClickListener(object : ComboCheckImageView.ClickListener {
            override fun onClickListener(isCheck: Boolean) {
                if (isCheck) {
                    showHistoryAccount()
                } else {
                    hindHistoryAccount()
                }
            }
        })
        btnEnterGame.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Ignores rapid repeat taps so that two login requests are not started.
                if (UIUtils.isQuickDoubleClick()) {
                    return
                }
                doNext()
            }
        })
        tvOtherAccount.setAction { openOtherLoginView() }
        tvPhone.text = choiceHistoryAccount.mobile
        tvTime.text = LoginTimeFormatter.formatLoginTime(choiceHistoryAccount)
        rlPhone.setAction { scivSelectAccount.onClick() }
        CoroutineScope(Dispatchers.Main).launch {
            // History loads in the background, and until it finishes, opening the dropdown does
            // nothing.
            historyAccountInfoList = AccountManager.getHistoryAccounts().toMutableList()
        }
        binding.root.setOnClickListener {
            // A tap on the background closes the dropdown only while it is open.
            if (scivSelectAccount.isCheck) {
                scivSelectAccount.onClick()
            }
        }
        // The padding is twice the dimension because it is counted once in each popup height by
        // getPopHeight.
        popPadding = resources.getDimension(R.dimen.combo2_dimen_14).toInt() * 2
        popItemHeight =
            resources.getDimension(R.dimen.privetec_account_history_item_height).toInt()
        popSpace =
            resources.getDimension(R.dimen.privetec_account_history_root_view_item_space).toInt()
    }

    override fun setCloseAndBackButtonState() {
        // The close button cancels the login through doClose, and taps on viewOutside finish all
        // account screens.
        setupNavigationButtons(ivClose, null, { doClose() })
        finishAllWithViewClick(binding.viewOutside)
    }
}
