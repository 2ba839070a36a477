/*
 * Singleton that runs the account login flow for a host Activity. It picks token auto-login, the
 * token login screen, TapTap-only login, quick login or the main login screen, and reports results
 * through accountNotifyListener. It caches the last history account, the current logged-in account
 * and a pending link credential. init must be given an activity before linkAccount or the
 * no-argument showDeleteDialog can do anything. The auto-login flag in shared preferences is set
 * by dealLoginSuccess and cleared by switch, logout and onDeleteLoginInfoById, and it decides
 * which branch the next login call takes.
 */
package com.privetec.sdk.seayooaccount.support

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.net.Uri
import com.privetec.sdk.combo.model.account.Credential
import com.privetec.sdk.combo.parmeters.GlobalParameters
import com.privetec.sdk.combo.utils.LoadingDialogUtil
import com.privetec.sdk.combo.utils.startWebContentActivity
import com.privetec.sdk.combo.view.AlertDialog
import com.privetec.sdk.core.utils.SharePreferenceUtils
import com.privetec.sdk.core.utils.safelyShow
import com.privetec.sdk.seayooaccount.AccountNotifyListener
import com.privetec.sdk.seayooaccount.R
import com.privetec.sdk.seayooaccount.entity.AccountInfo
import com.privetec.sdk.seayooaccount.entity.ErrorResponseResult
import com.privetec.sdk.seayooaccount.entity.HistoryAccount
import com.privetec.sdk.seayooaccount.entity.LinkSuccessResult
import com.privetec.sdk.seayooaccount.entity.LoginSuccessResult
import com.privetec.sdk.seayooaccount.network.IResponseResultCallBack
import com.privetec.sdk.seayooaccount.utils.ActivityNavigator
import com.privetec.sdk.seayooaccount.utils.HistoryAccountDB
import com.privetec.sdk.seayooaccount.utils.PrivetecAccountLoadingDialogUtil
import com.privetec.sdk.seayooaccount.utils.getAutoLogin
import com.privetec.sdk.seayooaccount.utils.setAutoLogin
import com.privetec.sdk.seayooaccount.view.BasePrivetecAccountActivity
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 账号接口
 */
class AccountApi private constructor() {
    /**
     * Receives login and logout results; while it is null those results are dropped.
     */
    internal var accountNotifyListener: AccountNotifyListener? = null
    /**
     * Weak, so this singleton does not keep the activity alive; get() returns null once the
     * activity has been collected.
     */
    private var cacheActivity: WeakReference<Activity>? = null

    /**
     * Within this class it is assigned in loginByToken's onSuccess, and dealLoginSuccess reports
     * this field to the listener.
     */
    internal var cacheCurAccount: LoginSuccessResult? = null
    /**
     * Re-read from the database on every login call.
     */
    internal var cacheLastLoggedInAccount: HistoryAccount? = null
    internal var linkSuccessResult: LinkSuccessResult? = null
    /**
     * Falls back to SCREEN_ORIENTATION_UNSPECIFIED when no activity is cached or it has been
     * collected.
     */
    internal val gameActivityScreenOrientation: Int
        get() = cacheActivity?.get()?.requestedOrientation ?: ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    internal fun setAccountListener(listener: AccountNotifyListener) {
        this.accountNotifyListener = listener
    }

    /**
     * 初始化
     */
    internal fun init(activity: Activity) {
        // Clears the old reference before caching the new activity.
        cacheActivity?.clear()
        cacheActivity = WeakReference(activity)
    }

    /**
     * Runs function only while the cached activity is still reachable; otherwise it does nothing.
     */
    private fun withActivity(function: (Activity) -> Unit) {
        val activity = cacheActivity?.get()
        activity?.let(function)
    }

    /**
     * 登录
     *
     * 1、从数据库中获取上次登录的账号
     * 2、有账号 判断是否开启自动登录
     * 3、已开启自动登录 使用token登录
     * 调用失败 跳转到登录界面
     * 调用成功 调用登录成功回调
     * 4、未开启自动登录 跳转到token登录界面
     * 5、无账号 显示登录界面 进行登录
     */
    internal fun login(activity: Activity) {
        // The database read happens in an IO-dispatcher coroutine, and the navigation branches
        // below are called from the same coroutine.
        CoroutineScope(Dispatchers.IO).launch {
            //从数据库中获取缓存账号
            cacheLastLoggedInAccount = HistoryAccountDB().getLastLoggedInAccount()
            // With a history account and auto-login on, it calls loginByToken. With a history
            // account and auto-login off, it opens the token login screen. With no history
            // account, it calls loginWithUI.
            cacheLastLoggedInAccount?.let {
                //判断是否开启自动登录
                if (SharePreferenceUtils.getAutoLogin()) {
                    loginByToken(activity, it)
                } else {
                    ActivityNavigator.gotoTokenLogin(activity)
                }
            } ?: loginWithUI(activity)
        }
    }

    /**
     * 切换账号
     */
    internal fun switch(activity: Activity) {
        //先关闭自动登录
        SharePreferenceUtils.setAutoLogin(false)
        // The flag is now false, so a stored account leads to the token login screen instead of
        // automatic token login.
        login(activity)
    }

    /**
     * 登出
     */
    internal fun logout(activity: Activity) {
        //先关闭自动登录
        SharePreferenceUtils.setAutoLogin(false)
        // The listener is notified before pre-login starts again.
        accountNotifyListener?.onLogoutSuccess()
        //重新预登录
        QuickLoginManager.preLogin(activity)
    }

    /**
     * 关联账户
     */
    internal fun linkAccount(credential: Credential) {
        // Stores the credential with a null first argument for the link screen to read.
        linkSuccessResult = LinkSuccessResult(null, credential)
        withActivity {
            ActivityNavigator.gotoLinkAccount(it)
        }
    }

    /**
     * 删除账号信息数据
     */
    internal fun onDeleteLoginInfoById(externalId: String) {
        //删除登录信息数据库中的数据，和自动登录标识
        SharePreferenceUtils.setAutoLogin(false)
        // The preference is cleared synchronously while the delete runs asynchronously, so a login
        // started right away will not auto-login.
        CoroutineScope(Dispatchers.IO).launch {
            HistoryAccountDB().deleteInfoByUserId(externalId)
        }
    }

    /**
     * 显示删除账号弹框
     */
    internal fun showDeleteDialog(activity: Activity) {
        // The left button closes the quick login page, finishes all account activities and then
        // calls switch. The right button opens the account website.
        AlertDialog(activity)
            .setContentTitle(activity.getString(R.string.combo_login_account_deleting_dialog_title))
            .setContentText(activity.getString(R.string.combo_login_account_deleting_dialog_text))
            .setLeftButtonText(activity.getString(R.string.combo_switch_account_button),
                object : AlertDialog.AlertDialogLeftListener {
                    override fun onLeftClickListener() {
                        QuickLoginManager.closeQuickLoginPage()
                        BasePrivetecAccountActivity.staticFinishAll()
                        switch(activity)
                    }
                })
            .setRightButtonText(activity.getString(R.string.combo_open_privetec_account_website_button),
                object : AlertDialog.AlertDialogRightListener {
                    override fun onRightClickListener() {
                        openPrivetecAccountWebView(activity)
                    }
                }, false)
            .safelyShow()
    }

    /**
     * Does nothing when no activity is cached.
     */
    internal fun showDeleteDialog() {
        withActivity { showDeleteDialog(it) }
    }

    /**
     * 主登录界面
     */
    private fun loginWithUI(activity: Activity) {
        // A TapTap-only configuration takes priority over quick login.
        if (taptapHidePrivetecLogin()) {
            ActivityNavigator.gotoTapTapLogin(activity)
        } else {
            // Quick login is used only after a successful pre-login, and its callback dismisses
            // the loading dialog shown here.
            if (QuickLoginManager.isPreLoginSuccess()) {
                //这里需要一个loading页
                PrivetecAccountLoadingDialogUtil.show(100L)
                //显示一键登录页面
                QuickLoginManager.login(activity) {
                    //弹框消失
                    PrivetecAccountLoadingDialogUtil.dismiss()
                }
            } else {
                ActivityNavigator.gotoMainLogin(activity)
            }
        }
    }

    /**
     * 处理登录成功结果
     */
    fun dealLoginSuccess(result: LoginSuccessResult) {
        //返回成功的数据
        SharePreferenceUtils.setAutoLogin(true)
        // Closes the quick login page only when a pre-login succeeded.
        if (QuickLoginManager.isPreLoginSuccess()) {
            QuickLoginManager.closeQuickLoginPage()
        }
        // The listener gets cacheCurAccount, not result, so callers must assign cacheCurAccount
        // first, as loginByToken does, or no callback fires.
        cacheCurAccount?.let {
            accountNotifyListener?.onLoginSuccess(it)
        }
    }

    /**
     * 使用token直接登录
     */
    private fun loginByToken(activity: Activity, account: HistoryAccount) {
        // Both callbacks below dismiss this dialog.
        LoadingDialogUtil.show(300L)
        AccountManager.autoLogin(
            account.userId,
            account.token,
            object : IResponseResultCallBack<LoginSuccessResult> {
                // A failed token login goes to TapTap login or the token login screen, never
                // directly to the main login screen.
                override fun onError(result: ErrorResponseResult?) {
                    LoadingDialogUtil.dismiss()
                    //失败，则跳转到登录界面
                    if(taptapHidePrivetecLogin()){
                        ActivityNavigator.gotoTapTapLogin(activity)
                    }else{
                        ActivityNavigator.gotoTokenLogin(activity)
                    }
                }

                // cacheCurAccount is overwritten even when result is null, but dealLoginSuccess
                // runs only for a non-null result.
                override fun onSuccess(result: LoginSuccessResult?) {
                    LoadingDialogUtil.dismiss()
                    //成功，缓存当前登录的账号信息
                    cacheCurAccount = result
                    result?.let {
                        //成功，处理登录成功后的逻辑
                        dealLoginSuccess(it)
                    }
                }
            })
    }

    /**
     * 是否支持联系客服
     */
    internal fun isSupportContact(): Boolean {
        val isSupportUrl: String = getContactSupportUrl()
        // A URL that is empty or only whitespace means contact support is not offered.
        return !isSupportUrl.isBlank()
    }

    /**
     * 打开联系客服网页
     */
    internal fun openContactSupportWebView(activity: Activity) {
        activity.startWebContentActivity(getContactSupportUrl())
    }

    /**
     * 用户信息网页
     */
    fun openPrivetecAccountWebView(activity: Context) {
        activity.startWebContentActivity(GlobalParameters.getStringValue("privetec_account_website_url"))
    }

    /**
     * 使用token登录账号网站
     * @param landingPage  登录后，落地页面，可不传
     */
    internal fun openLoginWithTokenWebView(activity: Activity, landingPage: String?) {
        val baseURL =
            GlobalParameters.getStringValue("privetec_account_web_api_endpoint")
        val accountInfo: AccountInfo? = cacheCurAccount?.user
        // With a cached user, this builds baseURL/api/login-with-token?user_id=…&token=…, plus
        // landing_page when one is given. Without a cached user it opens baseURL unchanged.
        val finalUri = if (accountInfo != null) {
            val builder =
                Uri.parse(baseURL).buildUpon().appendPath("api").appendPath("login-with-token")
                    .appendQueryParameter("user_id", accountInfo.userId)
                    .appendQueryParameter("token", accountInfo.token)
            // A null or empty landingPage both leave out the landing_page parameter.
            if (!landingPage.isNullOrEmpty()) {
                builder.appendQueryParameter("landing_page", landingPage)
            }
            builder.build()
        } else {
            Uri.parse(baseURL)
        }
        activity.startWebContentActivity(finalUri.toString())
    }

    /**
     * 返回联系客服URL
     */
    private fun getContactSupportUrl(): String {
        return GlobalParameters.getStringValue("privetec_account_support_url")
    }

    /**
     * 获取是否隐藏账号登录，只使用tapTap登录
     */
    private fun taptapHidePrivetecLogin(): Boolean {
        return GlobalParameters.getBooleanValue("taptap_hide_privetec_login")
    }

    companion object {

        /**
         * Holder is initialized on first access, so AccountApi is constructed lazily and only
         * once.
         */
        val instance: AccountApi
            get() = Holder.singletonInstance
    }

    private object Holder {
        val singletonInstance = AccountApi()
    }
}
