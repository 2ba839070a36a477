/*
 * Drives a one-tap login flow through the RichAuth library, with a fallback to
 * PrivetecAccountActivity whenever that flow can't be used or fails. It runs only when the enabled
 * flag is set and the app id is non-empty in GlobalParameters. init must come first: it creates
 * the presenter and starts RichAuth, then runs preLogin, which records whether the pre-login step
 * succeeded. login builds the custom auth page and starts the token request. A token is passed to
 * QuickLoginPresenter, which reports back through the IQuickLoginMVP.View callbacks implemented at
 * the end.
 */
package com.privetec.sdk.seayooaccount.manager

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.rich.oauth.callback.AuthLoginClickListener
import com.rich.oauth.callback.AuthPageInListener
import com.rich.oauth.callback.InitCallback
import com.rich.oauth.callback.PreLoginCallback
import com.rich.oauth.callback.TokenCallback
import com.rich.oauth.core.RichAuth
import com.privetec.sdk.combo.manager.ErrorTrackingManager
import com.privetec.sdk.combo.model.error.cause.operation.LoginError
import com.privetec.sdk.combo.model.error.cause.operation.SetupError
import com.privetec.sdk.combo.parmeters.GlobalParameters
import com.privetec.sdk.combo.utils.LoadingDialogUtil
import com.privetec.sdk.combo.utils.loginCancel
import com.privetec.sdk.core.bus.Bus
import com.privetec.sdk.core.utils.ApplicationContextProvider
import com.privetec.sdk.core.utils.LogUtils
import com.privetec.sdk.core.utils.SharePreferenceUtils
import com.privetec.sdk.core.utils.ToastUtils
import com.privetec.sdk.core.utils.getStringById
import com.privetec.sdk.combo.utils.printStackTrace
import com.privetec.sdk.seayooaccount.R
import com.privetec.sdk.seayooaccount.entity.LoginSuccessResult
import com.privetec.sdk.seayooaccount.entity.TencentCloudCredential
import com.privetec.sdk.seayooaccount.entity.TencentCloudError
import com.privetec.sdk.seayooaccount.mvp.IQuickLoginMVP
import com.privetec.sdk.seayooaccount.presenter.QuickLoginPresenter
import com.privetec.sdk.seayooaccount.support.AccountApi
import com.privetec.sdk.seayooaccount.support.TencentCloudOauthLoginConfig
import com.privetec.sdk.seayooaccount.utils.isHideCloseButton
import com.privetec.sdk.seayooaccount.utils.setAutoLogin
import com.privetec.sdk.seayooaccount.view.PrivetecAccountActivity

import org.json.JSONObject

/**
 * Process-wide singleton, so the presenter and both flags are shared by every caller and keep
 * their values between login attempts.
 */
object QuickLoginManager: IQuickLoginMVP.View {
    internal const val TAG = "QuickLogin#"

    /**
     * Assigned only inside init's enabled branch, so a token success before init has run would
     * read an uninitialized property.
     */
    private lateinit var presenter: QuickLoginPresenter

    /**
     * Set by preLogin callbacks and reset to false on any auth page or token failure.
     */
    private var _isPreLoginSuccess = false
    private var _isHideBackView = false

    private fun getNvsAppId(): String {
        return GlobalParameters.getStringValue("privetec_account_nvs_app_id")
    }

    internal fun getNvsProvider(): String {
        return GlobalParameters.getStringValue("privetec_account_nvs_provider")
    }

    private fun isNvsEnable(): Boolean {
        return GlobalParameters.getBooleanValue("privetec_account_nvs_enabled")
    }

    internal fun setPreLoginSuccess(success: Boolean) {
        _isPreLoginSuccess = success
    }

    internal fun setHideBack(isHideBackView: Boolean) {
        _isHideBackView = isHideBackView
    }

    /**
     * Also checks the config, so a flag left true from an earlier run reads as false once the
     * feature is switched off or the app id is empty.
     */
    fun isPreLoginSuccess() = _isPreLoginSuccess && isNvsEnable() && getNvsAppId().isNotEmpty()

    fun isHideBackView() = _isHideBackView

    /**
     * complete is called exactly once on each path: after preLogin finishes, on init failure, or
     * at once when the feature is disabled.
     */
    fun init(activity: Activity, complete: () -> Unit) {
        checkNvsEnable(onEnabled = {
            LogUtils.i(TAG, "init nvsAppId = ${getNvsAppId()}")
            presenter = QuickLoginPresenter(this)
            RichAuth.getInstance().init(activity, getNvsAppId(), object: InitCallback {
                override fun onInitSuccess() {
                    LogUtils.i(TAG, "onInitSuccess")
                    // preLogin runs its own enabled check again and forwards complete, so the
                    // caller is notified only when the pre-login result is known.
                    preLogin(activity, complete)
                }

                override fun onInitFailure(errorMsg: String) {
                    LogUtils.e(TAG, "onInitFailure errorMsg = $errorMsg")
                    // Called before the error is reported, so the caller isn't held up by
                    // tracking; the flag keeps its previous value because preLogin never runs.
                    complete()
                    val unknown = SetupError(moduleName = "privetec_account", thirdPartyMessage = errorMsg)
                    val internal = unknown.convertInternalError()
                    ErrorTrackingManager.captureException(internal)
                }

            })
        }, onDisabled = { complete() })
    }

    /**
     * Sets the timeout to 5 * 1000 = 5000 before each pre-login; complete is optional because
     * later callers may only need the flag refreshed.
     */
    fun preLogin(activity: Activity, complete: (() -> Unit)? = null) {
        checkNvsEnable(onEnabled = {
            RichAuth.getInstance().setDebugMode(false)
            RichAuth.getInstance().setOverTime(5 * 1000)
            RichAuth.getInstance().preLogin(activity, object: PreLoginCallback {
                // Both outcomes set the flag before invoking complete, so complete can read
                // isPreLoginSuccess right away.
                override fun onPreLoginSuccess() {
                    LogUtils.i(TAG, "onPreLoginSuccess")
                    setPreLoginSuccess(true)
                    complete?.invoke()
                }

                override fun onPreLoginFailure(errorMsg: String) {
                    LogUtils.e(TAG, "onPreLoginFailure errorMsg = $errorMsg")
                    setPreLoginSuccess(false)
                    complete?.invoke()
                    trackingError(errorMsg)
                }
            })
        }, onDisabled = { complete?.invoke() })

    }

    fun login(activity: Activity, hideBack: Boolean = false) {
        // No onDisabled is given here, so when the feature is off this call does nothing at all.
        checkNvsEnable(onEnabled = {
            val oauthLoginConfig = TencentCloudOauthLoginConfig.getCustomUIConfigBuild(activity, getContentView(activity, hideBack))
            QuickLoginManager.setHideBack(hideBack)
            oauthLoginConfig.loginClickListener = object : AuthLoginClickListener {
                override fun onLoginClickStart(context: Context?, jsonObj: JSONObject?) {
                    LogUtils.i(TAG, "onLoginClickStart")
                    showLoginLoading()
                }

                override fun onLoginClickComplete(context: Context?, jsonObj: JSONObject?) {
                    LogUtils.i(TAG, "onLoginClickComplete")
                    stopLoginLoading()
                }

            }

            oauthLoginConfig.authPageInListener = object : AuthPageInListener {
                override fun onAuthPageInSuccess(jsonObj: JSONObject?) {
                    LogUtils.i(TAG, "onAuthPageInSuccess")
                }

                // If the auth page can't be shown, the flag is cleared and the full login screen
                // opens, keeping the same back-button setting.
                override fun onAuthPageInFailure(jsonObj: JSONObject?) {
                    LogUtils.i(TAG, "onAuthPageInFailure")
                    setPreLoginSuccess(false)
                    PrivetecAccountActivity.login(activity, hideBack)
                }

            }

            RichAuth.getInstance().login(activity, oauthLoginConfig, object : TokenCallback {
                // The token and carrier go to the presenter, which answers through
                // onQuickLoginSuccess or onQuickLoginFailure.
                override fun onTokenSuccessResult(token: String, carrier: String) {
                    LogUtils.i(TAG, "onTokenSuccessResult carrier = $carrier")
                    presenter.loginWithNvs(getNvsProvider(), TencentCloudCredential(token, carrier))
                }

                // Order of steps: report the error, clear the flag, open the fallback login
                // screen, close the auth page, then show a toast built from the parsed error.
                override fun onTokenFailureResult(errorMsg: String) {
                    LogUtils.e(TAG, "onTokenFailureResult errorMsg = $errorMsg")
                    trackingError(errorMsg)
                    setPreLoginSuccess(false)
                    PrivetecAccountActivity.login(activity, hideBack)
                    RichAuth.getInstance().closeOauthPage()

                    // Any parse failure yields null instead of throwing, so the toast step below
                    // always runs.
                    val tencentCloudError: TencentCloudError? = try {
                        Gson().fromJson(errorMsg, TencentCloudError::class.java)
                    } catch (e: JsonParseException) {
                        printStackTrace { e }
                        null
                    } catch (e: Exception) {
                        printStackTrace { e }
                        null
                    }
                    // Only a parsed msg is shown directly; if parsing fails or the code equals
                    // 200022, the generic network-error string is shown. For example, code 100
                    // with msg "x" shows "x".
                    val isNetworkError = tencentCloudError != null && tencentCloudError.code == 200022
                    val errorTip =  if (!isNetworkError && tencentCloudError != null) {
                        tencentCloudError.msg
                    } else {
                        getStringById(R.string.combosdk_error_network_error)
                    }

                    ToastUtils.showLong(errorTip)
                }

            })
        })
    }

    /**
     * Shared gate for init, preLogin and login. onDisabled is optional because login has nothing
     * to do when the feature is off.
     */
    private fun checkNvsEnable(onEnabled: () -> Unit, onDisabled: (() -> Unit)? = null) {
        LogUtils.i(TAG, "isNvsEnable = ${isNvsEnable()} nvsAppId = ${getNvsAppId()}")
        if (!isNvsEnable() || !getNvsAppId().isNotEmpty()) {
            LogUtils.i(TAG, "Nvs is not supported")

            onDisabled?.invoke()
            return
        }
        onEnabled()
    }

    /**
     * Login-time failures are reported as LoginError, while init failures use SetupError instead.
     */
    internal fun trackingError(errorMsg: String) {
        val unknownError = LoginError(moduleName = "privetec_account", thirdPartyMessage = errorMsg)
        val internalError = unknownError.convertInternalError()
        ErrorTrackingManager.captureException(internalError)
    }

    /**
     * Builds the custom view shown on the RichAuth auth page; its three buttons each close that
     * page before doing their own action.
     */
    internal fun getContentView(activity: Activity, hideBack: Boolean ): View {
        val contentView = RelativeLayout(activity).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        // The RelativeLayout is passed only as the parent for layout parameters; with attachToRoot
        // false, the inflated layout is what gets returned.
        val relativeLayout = LayoutInflater.from(activity)
            .inflate(R.layout.privetec_account_oauth_login_layout, contentView, false) as RelativeLayout

        val ivBack = relativeLayout.findViewById<ImageView>(R.id.iv_back).apply {
            visibility = if (hideBack) {
                View.GONE
            } else {
                View.VISIBLE
            }

            // Back returns to the account activity through switch instead of cancelling the login.
            setOnClickListener {
                LogUtils.i(TAG, "RichAuth ivBack")
                RichAuth.getInstance().closeOauthPage()
                PrivetecAccountActivity.switch(activity)
            }
        }

        val ivClose = relativeLayout.findViewById<View>(R.id.iv_close).apply {
            visibility = if (isHideCloseButton()) {
                View.GONE
            } else {
                View.VISIBLE
            }

            // Close ends the attempt and posts a login-cancel event on the Bus.
            setOnClickListener {
                LogUtils.i(TAG, "RichAuth iv_close")
                RichAuth.getInstance().closeOauthPage()
                Bus.loginCancel()
            }
        }

        // Always opens the full login screen with the back button shown, whatever hideBack was set
        // to.
        relativeLayout.findViewById<View>(R.id.tv_other_account).setOnClickListener {
            LogUtils.i(TAG, "RichAuth tv_other_account")
            RichAuth.getInstance().closeOauthPage()
            PrivetecAccountActivity.login(activity, false)
        }

        return relativeLayout

    }

    /**
     * The account is cached first because both the delete dialog path and the listener
     * notification below read cacheCurAccount.
     */
    override fun onQuickLoginSuccess(result: LoginSuccessResult) {
        AccountApi.instance.cacheCurAccount = result
        // An account with status "deleting" gets the delete dialog and returns early, so
        // auto-login stays unset.
        if (result.user.status == "deleting") {
            RichAuth.getInstance().closeOauthPage()
            AccountApi.instance.showDeleteDialog()
            return
        }
        // Set before the real-name check, so auto-login is enabled even when real-name
        // verification is still pending.
        SharePreferenceUtils.setAutoLogin(true)
        // Real-name flow needs autoContext to be non-null, otherwise the !! throws; the listener
        // isn't told of success on this path.
        if (result.realNameRequired) {
            RichAuth.getInstance().closeOauthPage()
            PrivetecAccountActivity.realName(ApplicationContextProvider.autoContext!!)
        } else {
            // Listener is notified before the auth page closes; a null listener skips the
            // notification but the page still closes.
            AccountApi.instance.cacheCurAccount?.also {
                AccountApi.instance.accountNotifyListener?.onLoginSuccess(it) }
            RichAuth.getInstance().closeOauthPage()
        }
    }

    /**
     * The failure code is ignored; only the message is shown, and the auth page stays open.
     */
    override fun onQuickLoginFailure(code: Int, msg: String) {
        showToast(msg)
    }

    override fun showToast(msg: String) {
        ToastUtils.show(msg)
    }

    /**
     * Loading shown on login click start is dismissed on click complete, not when the token result
     * arrives.
     */
    override fun showLoginLoading() {
        LoadingDialogUtil.show(300)
    }

    override fun stopLoginLoading() {
        LoadingDialogUtil.dismiss()
    }
}
