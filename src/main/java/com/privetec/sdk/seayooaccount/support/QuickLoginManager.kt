/*
 * Runs carrier one-tap login through the RichAuth SDK, and falls back to the password login screen
 * when the feature is off or a step fails. init starts the SDK and then pre-fetches the number
 * through preLogin. login builds the custom auth page from getContentView, shows it, and on token
 * success passes the credential to AccountManager.loginWithNvs, which ends in onQuickLoginSuccess.
 * This singleton holds the shared state: the pre-login flag, the loading dialog, a weak reference
 * to the auth page context and the token callback. closeQuickLoginPage clears that state.
 */
package com.privetec.sdk.seayooaccount.support

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.privetec.sdk.combo.parmeters.GlobalParameters
import com.privetec.sdk.combo.utils.GameOrientationUtil
import com.privetec.sdk.combo.utils.LogUtils
import com.privetec.sdk.combo.utils.loginCancel
import com.privetec.sdk.combo.utils.printStackTrace
import com.privetec.sdk.combo.view.AlertDialog
import com.privetec.sdk.combo.view.LoadingDialog
import com.privetec.sdk.core.bus.Bus
import com.privetec.sdk.core.utils.SharePreferenceUtils
import com.privetec.sdk.core.utils.ToastUtils
import com.privetec.sdk.core.utils.getStringById
import com.privetec.sdk.core.utils.safelyShow
import com.privetec.sdk.core.utils.showShortToast
import com.privetec.sdk.seayooaccount.R
import com.privetec.sdk.seayooaccount.entity.ErrorResponseResult
import com.privetec.sdk.seayooaccount.entity.LoginSuccessResult
import com.privetec.sdk.seayooaccount.entity.TencentCloudCredential
import com.privetec.sdk.seayooaccount.entity.TencentCloudError
import com.privetec.sdk.seayooaccount.network.IResponseResultCallBack
import com.privetec.sdk.seayooaccount.utils.ActivityNavigator
import com.privetec.sdk.seayooaccount.utils.isHideCloseButton
import com.privetec.sdk.seayooaccount.utils.setAutoLogin
import com.privetec.sdk.seayooaccount.view.BasePrivetecAccountActivity
import com.privetec.sdk.seayooaccount.view.MainLoginActivity
import com.rich.oauth.callback.AuthLoginClickListener
import com.rich.oauth.callback.AuthPageInListener
import com.rich.oauth.callback.InitCallback
import com.rich.oauth.callback.PreLoginCallback
import com.rich.oauth.callback.TokenCallback
import com.rich.oauth.core.RichAuth
import java.lang.ref.WeakReference
import org.json.JSONObject

/**
 * loadingDialog keeps a strong reference to its context until stopLoginLoading clears it, while
 * the auth page context is held only weakly.
 */
@SuppressLint("StaticFieldLeak")
object QuickLoginManager {

    const val TAG = "QuickLogin#"
    /**
     * Created by showLoginLoading and dismissed and nulled by stopLoginLoading, which
     * closeQuickLoginPage also calls.
     */
    private var loadingDialog: LoadingDialog? = null
    /**
     * Set by the pre-login callbacks and reset to false on auth page or token failure; outside
     * code reads it only through isPreLoginSuccess, which also rechecks the config.
     */
    private var _isPreLoginSuccess: Boolean = false

    /**
     * 一键登录页面Activity
     */
    const val QUICK_LOGIN_ACTIVITY_CLAZZ_NAME =
        "com.cmic.gen.sdk.view.GenLoginAuthActivity"

    /**
     * 一键登录页面上下文，用于管理跳转的页面，显示，关闭加载loading框
     */
    internal var quickLoginContext: WeakReference<Context>? = null

    /**
     * A new callback is built on each login call and handed to RichAuth.login; closeQuickLoginPage
     * nulls it.
     */
    internal var tokenCallback: TokenCallback? = null

    /**
     * Builds the custom view shown inside the SDK auth page: a back button, a close button and a
     * link to password login.
     */
    internal fun getContentView(activity: Activity): View {
        val contentLayout = RelativeLayout(activity)
        contentLayout.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        // contentLayout only serves as the parent for layout parameters; attachToRoot is false, so
        // the returned layout is detached and contentLayout is not used again.
        val view = LayoutInflater.from(activity)
            .inflate(R.layout.privetec_account_oauth_login_layout, contentLayout, false) as RelativeLayout
        val ivBack = view.findViewById<ImageView>(R.id.iv_back)
        ivBack.setOnClickListener {
            LogUtils.info(TAG, "ivBack")
            closeQuickLoginPage()
        }

        val ivClose = view.findViewById<View>(R.id.iv_close)
        // Close finishes every tracked account activity, closes the SDK page and posts a
        // login-cancel event on the Bus, so listeners learn that the whole login flow ended.
        ivClose.setOnClickListener {
            LogUtils.info(TAG, "iv_close")
            //关闭账号登录页面
            BasePrivetecAccountActivity.staticFinishAll()
            closeQuickLoginPage()
            Bus.loginCancel()
        }

        // Read once while the view is built, so the back button's visibility does not follow later
        // changes to the stack.
        val isStackHasActivity = BasePrivetecAccountActivity.hasStackActivity()
        ivClose.visibility = (if (isHideCloseButton()) View.GONE else View.VISIBLE)
        ivBack.visibility =
            (if (!isStackHasActivity) View.GONE else View.VISIBLE)

        // 密码登录
        val tvOtherAccount = view.findViewById<View>(R.id.tv_other_account)
        tvOtherAccount.setOnClickListener {
            LogUtils.info(TAG, "tv_other_account")

            // In portrait the password page is reused if it is already on the stack; otherwise it
            // is opened over the quick login page, which stays open.
            if (GameOrientationUtil.isPortrait()) {
                //竖屏，打开密码登录页面
                val isClazzInStack =
                    BasePrivetecAccountActivity.hasStackActivity(MainLoginActivity::class.java.name)
                if (isClazzInStack) { //activity 栈已经包含密码登录页面，关闭一键登录，退回密码登录页面
                    //返回到登录页面，关闭当前一键登录页面
                    closeQuickLoginPage()
                } else {
                    ActivityNavigator.gotoMainLogin(activity)
                }
            } else {
                // 横屏，关闭一键登录页面，栈中没有密码登录页面时再打开
                closeQuickLoginPage(
                    BasePrivetecAccountActivity.hasStackActivity(MainLoginActivity::class.java.name)
                )
                // The stack is checked again after closing, so the password page opens only if it
                // is still absent.
                if (!BasePrivetecAccountActivity.hasStackActivity(MainLoginActivity::class.java.name)) {
                    ActivityNavigator.gotoMainLogin(activity)
                }
            }
        }
        return view
    }

    /**
     * Depends on quickLoginContext, which onLoginClickStart sets; with no context, no dialog is
     * created. The dialog cannot be cancelled by the user while the token request runs.
     */
    fun showLoginLoading(delay: Long = 0) {
        quickLoginContext?.get()?.let {

            loadingDialog = LoadingDialog(it)
            loadingDialog?.setCancelable(false)
            loadingDialog?.show()
        }
    }


    internal fun getNvsAppId(): String {
        return GlobalParameters.getStringValue("privetec_account_nvs_app_id")
    }

    internal fun getNvsProvider(): String {
        return GlobalParameters.getStringValue("privetec_account_nvs_provider")
    }

    /**
     * 一键登录是否启用
     */
    private fun isNvsEnable(): Boolean {
        return GlobalParameters.getBooleanValue("privetec_account_nvs_enabled")
    }

    /**
     * complete runs when the feature is disabled, when init fails, and after preLogin finishes
     * with either result, so a caller can go on with startup in every case.
     */
    fun init(activity: Activity, complete: () -> Unit) {
        checkNvsEnable({
            LogUtils.info(TAG, "init nvsAppId = ${getNvsAppId()}")
            RichAuth.getInstance().init(activity, getNvsAppId(), object : InitCallback {
                override fun onInitFailure(errorMsg: String) {//init接口失败
                    LogUtils.error(TAG, "onInitFailure errorMsg = $errorMsg", true)
                    complete.invoke()
                }

                override fun onInitSuccess() {//init接口成功
                    LogUtils.info(TAG, "onInitSuccess")
                    preLogin(activity, complete)
                }
            })
        }, {
            complete.invoke()
        })
    }

    /**
     * 是否预取号成功
     */
    fun isPreLoginSuccess(): Boolean {
        // The stored flag alone is not enough: a true flag with nvs_enabled false, or with an
        // empty app id, still gives false.
        return _isPreLoginSuccess && isNvsEnable() && getNvsAppId().isNotEmpty()
    }

    internal fun setPreLoginSuccess(preLoginSuccess: Boolean) {
        _isPreLoginSuccess = preLoginSuccess
    }

    fun login(activity: Activity, onPageLoadComplete: (() -> Unit)? = null) {
        checkNvsEnable({//已启用一键登录

            val uiConfig = TencentCloudOauthLoginConfig.getCustomUIConfigBuild(
                activity, getContentView(activity)
            )
            // If the auth page cannot open, the pre-login flag is reset and the user goes to
            // password login instead.
            uiConfig.authPageInListener = object : AuthPageInListener {

                override fun onAuthPageInFailure(jsonObj: JSONObject?) {
                    LogUtils.info(TAG, "onAuthPageInFailure jsonObj = $jsonObj", true)
                    onPageLoadComplete?.invoke()
                    setPreLoginSuccess(false)
                    ActivityNavigator.gotoMainLogin(activity)
                }

                override fun onAuthPageInSuccess(jsonObj: JSONObject?) {
                    LogUtils.info(TAG, "onAuthPageInSuccess jsonObj = $jsonObj", true)
                    // Records the SDK activity's class name in the account stack, so
                    // hasStackActivity and removerRepeatedClazz treat it like the account screens.
                    BasePrivetecAccountActivity.addActivityClazz(QUICK_LOGIN_ACTIVITY_CLAZZ_NAME)
                    onPageLoadComplete?.invoke()
                }
            }
            uiConfig.loginClickListener = object : AuthLoginClickListener {
                override fun onLoginClickComplete(context: Context, jsonObj: JSONObject?) {
                    LogUtils.info(TAG, "onLoginClickComplete")
                    stopLoginLoading()
                }

                override fun onLoginClickStart(context: Context, jsonObj: JSONObject?) {
                    LogUtils.info(TAG, "onLoginClickStart")
                    // The auth page context captured here is later used by the loading dialog, the
                    // allowlist dialog and the deleting-account dialog.
                    quickLoginContext = WeakReference(context)
                    showLoginLoading()
                }
            }
            tokenCallback = object : TokenCallback {
                override fun onTokenFailureResult(errorMsg: String) {
                    LogUtils.error(TAG, "onTokenFailureResult errorMsg = $errorMsg", true)
                    onPageLoadComplete?.invoke()
                    setPreLoginSuccess(false)
                    //一键登录失败，返回密码登录
                    navigateToMainLogin(activity)
                    // Any parse failure leaves this null, and the message then falls back to the
                    // network error text.
                    var tencentCloudError: TencentCloudError?

                    try {
                        tencentCloudError =
                            Gson().fromJson(errorMsg, TencentCloudError::class.java)
                    } catch (e: JsonParseException) {
                        printStackTrace { e }
                        tencentCloudError = null
                    } catch (e: Exception) {
                        printStackTrace { e }
                        tencentCloudError = null
                    }

                    // Mapping: unparsable JSON or code 200022 gives the network error string, code
                    // 103211 gives the credential-expired string, and any other code shows the
                    // SDK's own msg.
                    val showMsg = when {
                        tencentCloudError == null -> {
                            getStringById(R.string.combo_network_error)
                        }
                        tencentCloudError.code == 200022 -> {
                            getStringById(R.string.combo_network_error)
                        }
                        tencentCloudError.code == 103211 -> {
                            getStringById(R.string.combo_credential_expired_error)
                        }
                        else -> {
                            tencentCloudError.msg
                        }
                    }
                    ToastUtils.showLong(showMsg)
                }

                override fun onTokenSuccessResult(token: String, carrier: String) {
                    LogUtils.info(TAG, "onTokenSuccessResult carrier = $carrier")
                    AccountManager.loginWithNvs(
                        getNvsProvider(),
                        TencentCloudCredential(token, carrier),
                        object : IResponseResultCallBack<LoginSuccessResult> {
                            override fun onError(result: ErrorResponseResult?) {
                                // For the allowlist error the auth page stays open behind a
                                // dialog, and navigation to password login waits until the left
                                // button is pressed.
                                if (result?.error == UserErrors.MOBILE_NOT_IN_ALLOWLIST.error) {//手机号不在白名单中，弹框提示
                                    quickLoginContext?.get()?.let {
                                        AlertDialog(it).setContentText(result.message)
                                            .setLeftButtonText(listener = object :
                                                AlertDialog.AlertDialogLeftListener {
                                                override fun onLeftClickListener() {
                                                    navigateToMainLogin(activity)
                                                }

                                            }).safelyShow()
                                    }

                                } else { //其他错误，toast提示并回到登录页
                                    // For other errors, the server message is shown as a toast if
                                    // there is one, then the page closes and password login opens.
                                    result?.message?.showShortToast()
                                    navigateToMainLogin(activity)
                                }
                            }

                            // A null result is ignored, so the page and loading state stay as they
                            // are.
                            override fun onSuccess(result: LoginSuccessResult?) {
                                result?.let { loginResult ->
                                    onQuickLoginSuccess(activity, loginResult)
                                }
                            }
                        })
                }
            }
            // tokenCallback is stored in the field before it is passed, so closeQuickLoginPage can
            // clear the same instance.
            RichAuth.getInstance().login(activity, uiConfig, tokenCallback)
        }, {
            onPageLoadComplete?.invoke()
        })
    }

    /**
     * 关闭一键登录页面
     */
    fun closeQuickLoginPage(isRemoveClazz: Boolean = true) {
        LogUtils.info(TAG, "closeQuickLoginPage")
        //关闭一键登录页面，调用SDK内部关闭接口。
        RichAuth.getInstance().closeOauthPage()
        if (isRemoveClazz) {
            //从activity栈中移除
            BasePrivetecAccountActivity.removerRepeatedClazz(
                QUICK_LOGIN_ACTIVITY_CLAZZ_NAME
            )
        }
        quickLoginContext = null
        tokenCallback = null
        stopLoginLoading()
    }

    /**
     * 关闭一键登录页面并跳转到登录页面
     */
    internal fun navigateToMainLogin(activity: Activity) {
        // Closing comes first so the SDK page and the loading dialog are gone before the password
        // screen opens.
        closeQuickLoginPage()
        ActivityNavigator.gotoMainLogin(activity)
    }

    /**
     * History and the cached current account are saved before the status check, so both branches
     * see the new account.
     */
    fun onQuickLoginSuccess(activity: Activity, result: LoginSuccessResult) {
        //用户信息写入历史记录数据
        AccountManager.saveHistoryAccountData(result)
        AccountApi.instance.cacheCurAccount = result
        // A "deleting" account gets the delete dialog on the auth page context; the page stays
        // open and auto-login is not enabled. A context that is not an Activity makes the cast
        // throw, and the exception is caught and printed.
        if (result.user.status == "deleting") {
            try {
                quickLoginContext?.get()?.let { context ->
                    AccountApi.instance.showDeleteDialog(context as Activity)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            //开启自动登录
            SharePreferenceUtils.setAutoLogin(true)
            BasePrivetecAccountActivity.staticFinishAll()
            closeQuickLoginPage()
            if (result.realNameRequired) {
                //打开实名认证页面
                ActivityNavigator.gotoRealName(activity)
            } else {
                //登录成功逻辑
                AccountApi.instance.dealLoginSuccess(result)
            }
        }
    }

    /**
     * 预取号
     */
    fun preLogin(activity: Activity, complete: (() -> Unit)? = null) {
        checkNvsEnable({
            // SDK debug logging is turned off and the timeout value 5000 is set before each
            // pre-login request.
            RichAuth.getInstance().setDebugMode(false)//关闭日志
            RichAuth.getInstance()
                .setOverTime(5000)//超时设置
            RichAuth.getInstance().preLogin(activity, object : PreLoginCallback {
                // Failure and success both update the flag before complete runs, so complete can
                // read isPreLoginSuccess.
                override fun onPreLoginFailure(errorMsg: String) {
                    LogUtils.error(TAG, "onPreLoginFailure errorMsg = $errorMsg", true)
                    setPreLoginSuccess(false)
                    complete?.invoke()
                }

                override fun onPreLoginSuccess() {
                    LogUtils.info(TAG, "onPreLoginSuccess")
                    setPreLoginSuccess(true)
                    complete?.invoke()
                }

            })
        }, {
            complete?.invoke()
        })
    }

    fun stopLoginLoading() {
        // Calling this with no dialog, or with one already dismissed, only clears the stored dialog.
        if (loadingDialog?.isShowing == true) {
            loadingDialog?.dismiss()
        }
        loadingDialog = null
    }

    /**
     * 是否支持一键登录（总开关，appId）
     * @param onNvsEnable  支持一键登录时调用
     * @param onNvsDisable 不支持一键登录时调用
     */
    private fun checkNvsEnable(
        onNvsEnable: () -> Unit,
        onNvsDisable: (() -> Unit)? = null
    ) {
        LogUtils.info(TAG, "isNvsEnable = ${isNvsEnable()} nvsAppId = ${getNvsAppId()}")
        // Both checks must pass; for example, enabled with an empty app id goes to onNvsDisable.
        if (isNvsEnable() && getNvsAppId().isNotEmpty()) {
            onNvsEnable.invoke()
        } else {
            LogUtils.info(TAG, "Nvs is not supported")
            onNvsDisable?.invoke()
        }
    }
}
