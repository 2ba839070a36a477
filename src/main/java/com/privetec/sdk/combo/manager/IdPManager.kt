/*
 * Coordinates the loaded identity-provider modules for login, logout, account linking, quitting,
 * game updates and role reporting, and turns their bus messages into Callback results. loadModules
 * must run first: it fills the lateinit idPMap and registers this object on Bus, after which setup
 * and login pick a provider from the stored last IdP, the recent-login flag and the UI mode. A
 * Credential arriving on the bus flows through onLoginSuccess, signIn on an IO coroutine and
 * signInSuccess to loginSuccess. Failures are sorted by server error code or by network/5xx status
 * into dialogs, retries or onLoginFail. Shared state is the current user, a weakly held activity
 * used by withActivity, the cloud-game handler and the main-thread handler that runs the kick-out
 * dialog.
 */
package com.privetec.sdk.combo.manager

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Handler
import android.os.Looper

import com.privetec.sdk.R
import com.privetec.sdk.combo.Callback
import com.privetec.sdk.combo.cloudgame.CloudGameHandler
import com.privetec.sdk.combo.cloudgame.CloudGameHandlerFactory
import com.privetec.sdk.combo.interfaces.IIdP
import com.privetec.sdk.combo.interfaces.IIdPFeature
import com.privetec.sdk.combo.interfaces.IPrivetecAccount
import com.privetec.sdk.combo.interfaces.IdPParameters
import com.privetec.sdk.combo.model.CheckIdentityExistsMessage
import com.privetec.sdk.combo.model.CloudGameLoginResultMessage
import com.privetec.sdk.combo.model.CreateRoleEvent
import com.privetec.sdk.combo.model.Feature
import com.privetec.sdk.combo.model.KickOutMessage
import com.privetec.sdk.combo.model.LinkAccountMessage
import com.privetec.sdk.combo.model.LoginCancelMessage
import com.privetec.sdk.combo.model.LoginEvent
import com.privetec.sdk.combo.model.LoginFailMessage
import com.privetec.sdk.combo.model.LogoutFailMessage
import com.privetec.sdk.combo.model.LogoutSuccessMessage
import com.privetec.sdk.combo.model.Module
import com.privetec.sdk.combo.model.QuitFailMessage
import com.privetec.sdk.combo.model.QuitSuccessMessage
import com.privetec.sdk.combo.model.RegisterEvent
import com.privetec.sdk.combo.model.RoleInfo
import com.privetec.sdk.combo.model.SwitchAccountSuccessMessage
import com.privetec.sdk.combo.model.UIMode
import com.privetec.sdk.combo.model.UpdateGameFailMessage
import com.privetec.sdk.combo.model.UpdateGameOptions
import com.privetec.sdk.combo.model.UpdateGameSuccessMessage
import com.privetec.sdk.combo.model.UserEvent
import com.privetec.sdk.combo.model.account.Credential
import com.privetec.sdk.combo.model.account.DouyinCloudGamePrivetecCredential
import com.privetec.sdk.combo.model.account.IdP
import com.privetec.sdk.combo.model.account.PrivetecCredential
import com.privetec.sdk.combo.model.account.TapTapCredential
import com.privetec.sdk.combo.model.account.User
import com.privetec.sdk.combo.model.account.WeiXinCredential
import com.privetec.sdk.combo.model.error.Errors
import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.combo.model.error.convert
import com.privetec.sdk.combo.model.error.cause.FeatureNotAvailable
import com.privetec.sdk.combo.model.error.cause.NetWorkError
import com.privetec.sdk.combo.model.error.cause.ServerError
import com.privetec.sdk.combo.model.error.cause.operation.LoginError
import com.privetec.sdk.combo.model.error.cause.operation.LoginError.ErrorType
import com.privetec.sdk.combo.parmeters.GlobalParameters
import com.privetec.sdk.combo.utils.LoadingDialogUtil
import com.privetec.sdk.combo.utils.LogUtils
import com.privetec.sdk.combo.utils.deleteLoginInfo
import com.privetec.sdk.combo.view.FangchenmiAlertDialog
import com.privetec.sdk.combo.view.GlobalLoginDialog
import com.privetec.sdk.core.bus.Bus
import com.privetec.sdk.core.utils.ApplicationContextProvider
import com.privetec.sdk.core.utils.SharePreferenceUtils
import com.privetec.sdk.core.utils.ToastUtils
import com.privetec.sdk.core.utils.getStringById
import com.privetec.sdk.core.utils.getLastIdP
import com.privetec.sdk.core.utils.isRecentLogined
import com.privetec.sdk.core.utils.setIsRecentLogined
import com.privetec.sdk.core.utils.setLastIdP

import java.lang.ref.WeakReference
import java.util.EnumMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

internal object IdPManager {

    private const val tag = "IdPManager"

    /**
     * Assigned only by loadModules; any read before that throws
     * UninitializedPropertyAccessException. Being an EnumMap, it iterates in Module declaration
     * order, which every firstOrNull/any lookup below depends on. setup may remove WEIXIN from
     * this same instance.
     */
    internal lateinit var idPMap: EnumMap<Module, IIdP>
    /**
     * Nothing in this object assigns a non-null value; clearUser resets it. loginSuccess and the
     * cloud-game branch of signInSuccess dereference it with !!, so it must already be set when
     * they run.
     */
    var user: User? = null
        internal set

    /**
     * Held in a static field of the singleton, hence the lint suppression; onDestroy drops the
     * reference.
     */
    @SuppressLint("StaticFieldLeak")
    internal var fangchenmiDialog: FangchenmiAlertDialog? = null

    private const val FANG_CHEN_MI_TIME_RESTRICTED = "fangchenmi_time_restricted"

    private const val FANG_CHEN_MI_AGE_RESTRICTED = "fangchenmi_age_restricted"

    private const val GAME_AGE_RESTRICTED = "game_age_restricted"

    private const val ACCESS_DENIED = "access_denied"

    private const val IDP_MUST_LINK_PRIVETEC = "idp_must_link_privetec"

    private const val INVALID_CREDENTIAL = "invalid_credential"

    /**
     * Server error codes that make signInFail show the client-error dialog instead of offering a
     * retry; checked through isTokenOrAntiAddictionError.
     */
    private val interceptSignInErrorList =
        setOf(
            FANG_CHEN_MI_TIME_RESTRICTED,
            FANG_CHEN_MI_AGE_RESTRICTED,
            GAME_AGE_RESTRICTED,
            ACCESS_DENIED,
            IDP_MUST_LINK_PRIVETEC,
            INVALID_CREDENTIAL
        )

    /**
     * Server error codes that make linkIdentityFail show the client-error dialog and delete the
     * stored login info.
     */
    private val interceptLinkIdentityErrorList =
        setOf(
            INVALID_CREDENTIAL,
            "current_user_already_linked",
            "linked_user_already_exists",
            "idp_unsupported_link"
        )

    /**
     * Held weakly so the singleton does not keep a finished activity alive; once it is collected,
     * withActivity silently skips its action.
     */
    private var loginCacheActivity: WeakReference<Activity>? = null

    /**
     * Main-thread handler; onDestroy and onLogoutSuccess remove any pending kickOutRunnable from
     * it.
     */
    internal val handler = Handler(Looper.getMainLooper())

    /**
     * Posting this runnable to handler delays the kick-out dialog; removing it from handler
     * cancels the dialog.
     */
    internal val kickOutRunnable = Runnable {
        showFangchenmiKickOutDialog()
    }

    fun onDestroy() {
        LogUtils.debug({ tag }, { "onDestroy" })
        Bus.unregister(this)
        fangchenmiDialog = null
        handler.removeCallbacks(kickOutRunnable)
    }

    fun setup(activity: Activity, gameId: String) {
        // Activity 弱引用
        loginCacheActivity?.clear()
        loginCacheActivity = WeakReference(activity)

        // 检查 weixinDisableLogin 状态，如果为 true，移除微信登录
        if (idPMap.containsKey(Module.WEIXIN) && disableLogin(IdP.WEIXIN)) {
            LogUtils.info(tag, "weixinDisableLogin is true, removing WEIXIN from idPMap")
            idPMap.remove(Module.WEIXIN)
        }

        idPMap.forEach { (_, idPModule) ->
            idPModule.setup(activity, IdPParameters(gameId))
        }

        // A null result from the factory keeps any handler set by an earlier setup call.
        CloudGameHandlerFactory.create()?.let { handler ->
            cloudGameHandler = handler
        }
    }

    fun login(activity: Activity) {
        // 记录当前登录 activity 的弱引用
        loginCacheActivity?.clear()
        loginCacheActivity = WeakReference(activity)
        // With no modules loaded, the game gets an immediate FeatureNotAvailable login failure and
        // no UI is shown.
        if (idPMap.isEmpty()) {
            LogUtils.error(tag, "login idPMap.isEmpty", true)
            Callback.onLoginFail(InternalError(FeatureNotAvailable()))
            return
        }

        val uiMode = GlobalParameters.getSdkUiMode()
        LogUtils.debug({ tag }, { "login sdkUiMode = $uiMode" })

        // For any other UI mode nothing happens and no callback fires.
        when (uiMode) {
            UIMode.CHINA -> chinaLogin(activity)
            UIMode.GLOBAL -> globalLogin(activity)
            else -> {
                // 未定义的 SdkUiMode 使用 when 分支可保证穷举性。
            }
        }
    }

    /**
     * Decision table, e.g. stored WEIXIN with the recent flag set logs in with WEIXIN directly;
     * stored WEIXIN without the flag opens the dialog preloaded with WEIXIN's last credential;
     * nothing stored, guest auto-login on and the flag unset logs in as GUEST; nothing stored with
     * the flag set opens the plain dialog.
     */
    private fun globalLogin(activity: Activity) {
        LogUtils.info(tag, "called globalLogin")

        val lastIdp = getLastIdP(activity)
        val guestAutoLoginEnabled = GlobalParameters.getBooleanValue("guest_auto_login_enabled")
        val isRecentLoginEd = SharePreferenceUtils.isRecentLogined(activity)

        LogUtils.info(tag, "lastIdP = $lastIdp, guestAutoLoginEnabled = $guestAutoLoginEnabled, isRecentLoginEd = $isRecentLoginEd")

        when {
            // Once an IdP is stored, guestAutoLoginEnabled is never consulted.
            lastIdp != null -> if (isRecentLoginEd) {
                LogUtils.info(tag, "globalLogin login lastIdP = $lastIdp")
                login(lastIdp)
            } else {
                LogUtils.info(tag, "Open login option selection view lastIdP = $lastIdp")
                GlobalLoginDialog.show(activity, getLastCredential(lastIdp))
            }

            guestAutoLoginEnabled && !isRecentLoginEd -> {
                LogUtils.info(tag, "globalLogin guest")
                login(IdP.GUEST)
            }

            else -> {
                LogUtils.info(tag, "Open login option selection view")
                GlobalLoginDialog.show(activity)
            }
        }
    }

    /**
     * Runs IdPLoginAction through the cached activity; if there is none, or it has been collected,
     * nothing happens and no callback fires.
     */
    fun login(idp: IdP) {
        withActivity(IdPLoginAction(idp))
    }

    /**
     * Unlike globalLogin, a stored IdP without the recent flag is ignored here, and modules are
     * called with the passed activity instead of going through withActivity.
     */
    private fun chinaLogin(activity: Activity) {
        LogUtils.info(tag, "called chinaLogin")

        val lastIdP = getLastIdP(activity)
        val isRecentLoginEd = SharePreferenceUtils.isRecentLogined(activity)
        LogUtils.info(tag, "chinaLogin lastIdP = $lastIdP,isRecentLoginEd = $isRecentLoginEd", true)

        // Priority is the recent lastIdP, then PRIVETEC_ACCOUNT, then the first loaded module in
        // EnumMap key order.
        when {
            lastIdP != null && isRecentLoginEd -> {
                LogUtils.info(tag, "login by lastIdP", true)
                login(lastIdP)
            }

            idPMap[Module.PRIVETEC_ACCOUNT] != null -> {
                LogUtils.info(tag, "login privetec_account", true)
                idPMap[Module.PRIVETEC_ACCOUNT]?.login(activity)
            }

            else -> {
                LogUtils.info(tag, "login With First Available IdP", true)
                idPMap.values.firstOrNull()?.login(activity)
            }
        }
    }

    /**
     * The module is found from the stored IdP. If that module is not loaded, nothing happens and
     * no logout callback fires. With no stored IdP, the first module in Module order handles the
     * logout.
     */
    fun logout(activity: Activity) {
        val lastIdp = getLastIdP(activity)
        LogUtils.info({ tag }, { "logout lastIdP = $lastIdp" }, true)
        if (lastIdp != null) {
            LogUtils.info(tag, "logout with idp $lastIdp")
            val idPModule = idPMap[lastIdp.toModule()]
            idPModule?.logout(activity)
        } else {
            // 未记载上次登录的 IdP
            LogUtils.info(tag, "logout With First Available IdP")
            idPMap.values.firstOrNull()?.logout(activity)
        }
    }

    /**
     * 重置 Guest 托管账号。
     *
     * @param activity 上下文实例
     * @return true 表示成功，false 表示失败
     */
    fun resetGuest(activity: Activity): Boolean {
        // Only the GUEST module's result counts, so the method returns false when no GUEST module
        // is loaded.
        var result = false
        idPMap.forEach { (module, idPModule) ->
            if (module == Module.GUEST) {
                result = idPModule.resetGuest(activity)
            }
        }
        if (result) {
            // Clearing the flag stops the next globalLogin from logging straight back in with the
            // stored IdP.
            SharePreferenceUtils.setIsRecentLogined(activity, false)
        }
        LogUtils.info(tag, "resetGuest result = $result")
        return result
    }

    /**
     * Maps each loaded module's moduleName to its version string.
     */
    fun getModuleVersionNames(): Map<String, String> {
        return idPMap.mapKeys { it.key.moduleName }
            .mapValues { it.value.version }
    }

    /**
     * 判断指定的 IdP 是否启用。
     *
     * @param idp 要判断的 IdP 实例。
     * @return 如果 IdP 可用，返回 true；否则，返回 false。
     */
    fun isIdpAvailable(idp: IdP): Boolean {
        LogUtils.info(tag, "Call isIdPAvailable() idp = $idp")
        // 根据 idP 获取对应的模块，并检查是否存在
        val module = idp.toModule()
        // Availability means only that the module is loaded; no feature check is made.
        return idPMap[module] != null
    }

    /**
     * Set by setup; signInSuccess hands cloud-game credentials to it.
     */
    private var cloudGameHandler: CloudGameHandler? = null

    /**
     * 联系客服。
     */
    fun contactSupport(activity: Activity) {
        // any stops at the first module that offers CONTACT_SUPPORT, so only that one module is
        // called; if none offers it, nothing happens.
        idPMap.values.any { iIdP ->
            val isContacted = iIdP.isFeatureAvailable(Feature.CONTACT_SUPPORT)
            if (isContacted) {
                iIdP.contactSupport(activity)
            }
            isContacted
        }
    }

    /**
     * 判断指定的登录方式是否停用。
     */
    fun disableLogin(idp: IdP): Boolean {
        val module = idp.toModule()
        val iIdpFeature = idPMap[module] as? IIdPFeature
        // A missing module, or one that does not implement IIdPFeature, counts as disabled.
        return iIdpFeature?.disableLogin() ?: true
    }

    /**
     * 退出游戏
     */
    fun quit(activity: Activity) {
        LogUtils.info({ tag }, { "quit" }, true)
        // Only the first module that reports QUIT is asked to quit; its outcome comes back through
        // onQuit/onQuitFail. If no module supports it, the failure callback fires at once.
        idPMap.values.firstOrNull { iIdP ->
            iIdP.isFeatureAvailable(Feature.QUIT).also {
                if (it) {
                    iIdP.quit(activity)
                }
            }
        } ?: Errors.create(FeatureNotAvailable()).let {
            Callback.onQuitFail(it)
        }
    }

    /**
     * 上报进入游戏事件
     */
    fun reportEnterGame(roleInfo: RoleInfo) {
        LogUtils.info({ tag }, { "reportEnterGame roleInfo = $roleInfo" }, true)
        // Every loaded module receives the report, not just the one used for login.
        idPMap.values.forEach { iIdP ->
            iIdP.reportEnterGame(roleInfo)
        }
    }

    /**
     * 上报角色创建事件
     */
    fun reportCreateRole(roleInfo: RoleInfo) {
        LogUtils.info({ tag }, { "reportCreateRole roleInfo = $roleInfo" }, true)
        // The bus event is posted before the modules are notified.
        Bus.post(CreateRoleEvent(roleInfo))
        idPMap.values.forEach { iIdP ->
            iIdP.reportCreateRole(roleInfo)
        }
    }

    /**
     * 更新游戏包
     */
    fun updateGame(activity: Activity, options: UpdateGameOptions) {
        // Same first-capable-module pattern as quit; the result arrives through
        // onUpdateGameSuccess/onUpdateGameFail.
        idPMap.values.firstOrNull { iIdP ->
            iIdP.isFeatureAvailable(Feature.UPDATE_GAME).also { isAvailable ->
                if (isAvailable) {
                    iIdP.updateGame(activity, options)
                }
            }
        } ?: Errors.create(FeatureNotAvailable()).let { error ->
            Callback.onUpdateGameFail(error)
        }
    }

    fun getPrivetecAccount(): IPrivetecAccount? {
        // Null when the module is not loaded or does not implement IPrivetecAccount.
        return idPMap[Module.PRIVETEC_ACCOUNT] as? IPrivetecAccount
    }

    /**
     * 加载 Combo SDK 模块
     */
    internal fun loadModules(idPMap: EnumMap<Module, IIdP>) {
        // Must run before setup, login or any other method that reads idPMap. Registering here is
        // what connects the @Subscribe handlers to Bus.
        this.idPMap = idPMap
        Bus.register(this)
    }

    /**
     * 判断是否有 IdP 提供了指定的功能
     */
    fun isFeatureAvailable(feature: Feature): Boolean {
        return when (feature) {
            // Needs a signed-in user whose idp is "privetec", so this is false while logged out even
            // if the module supports the feature.
            Feature.PRIVETEC_ACCOUNT -> {
                val idP = idPMap[Module.PRIVETEC_ACCOUNT]
                user?.idp == "privetec" && idP?.isFeatureAvailable(feature) == true
            }

            else -> idPMap.values.any { iIdP ->
                iIdP.isFeatureAvailable(feature)
            }
        }
    }

    private fun getLastCredential(idP: IdP?): Credential? {
        // Null when idP is null or its module is not loaded.
        return idP?.toModule()?.let {
            idPMap[it]?.getLastCredential()
        }
    }

    private fun getLastIdP(activity: Activity): IdP? {
        val lastIdP = SharePreferenceUtils.getLastIdP(activity)
        LogUtils.debug({ tag }, { "getLastIdP lastIdP = $lastIdP" }, true)
        // The stored domain string is parsed with IdP.fromDomain; callers treat null as having no
        // previous IdP.
        return IdP.fromDomain(lastIdP)
    }

    internal fun linkIdentity(
        user: User,
        credential: Credential,
        linkCredential: Credential
    ) {
        // The loading dialog is shown before the IO work; linkIdentityCheck runs in a new
        // CoroutineScope that onDestroy does not cancel.
        LoadingDialogUtil.show(300L)
        CoroutineScope(Dispatchers.IO).launch {
            linkIdentityCheck(user, credential, linkCredential)
        }
    }

    internal fun linkIdentityFail(
        user: User,
        it: InternalError,
        credential: Credential,
        linkCredential: Credential
    ) {
        // Example: a ServerError "current_user_already_linked" shows the client-error dialog for
        // linkCredential; a NetWorkError or status 503 offers a retry that reruns linkIdentity
        // with the same arguments; a 400 with an unlisted code reports onLoginFail. The first and
        // last cases also delete the stored login info for user.externalId.
        val serverError = it.convert(ServerError::class.java)
        val networkError = it.convert(NetWorkError::class.java)
        if (serverError != null && isLinkIdentityError(serverError.error)) {
            signFailWithClientError(linkCredential, it, serverError.error)
            Bus.deleteLoginInfo(user.externalId)
        } else if (networkError != null || serverError?.statusCode in 500..599) {
            signFailWithServerError(it.errorMsg) { linkIdentity(user, credential, linkCredential) }
        } else {
            Callback.onLoginFail(it)
            Bus.deleteLoginInfo(user.externalId)
        }
    }

    private fun isLinkIdentityError(responseError: String): Boolean {
        return responseError in interceptLinkIdentityErrorList
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginSuccess(credential: Credential) {
        LogUtils.debug(tag, "credential idp =${credential.idp}")
        signIn(credential) {
            signInSuccess(credential)
        }
    }

    // 检查身份是否存在的事件处理函数
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCheckIdentityExists(message: CheckIdentityExistsMessage) {
        identityExists(message.credential, message.externalId)
    }

    private fun identityExists(credential: Credential, externalId: String) {
        // Only TapTap credentials get a provider name here.
        val idpName = when (credential) {
            is TapTapCredential -> "taptap"
            else -> ""
        }
        // The check then runs on an IO coroutine, independent of any activity lifecycle.
        LoadingDialogUtil.show()
        CoroutineScope(Dispatchers.IO).launch {
            identityExistsCheck(idpName, externalId, credential)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLinkAccountSuccess(message: LinkAccountMessage) {
        signInAndLinkIdentity(message.credential, message.linkCredential)
    }

    private fun signInAndLinkIdentity(credential: Credential, linkCredential: Credential) {
        // The linking uses the User returned by sign-in, so it starts only after sign-in succeeds.
        signIn(credential) {
            linkIdentity(it, credential, linkCredential)
        }
    }

    internal fun linkAccount(credential: Credential) {
        (idPMap[Module.PRIVETEC_ACCOUNT] as? IIdPFeature)?.linkAccount(credential)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQuit(msg: QuitSuccessMessage) {
        LogUtils.debug({ tag }, { "onQuit" }, true)
        Callback.onQuit()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQuitFail(event: QuitFailMessage) {
        LogUtils.debug({ tag }, { "onQuitFail error = ${event.error}" }, true)
        Callback.onQuitFail(event.error)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateGameSuccess(event: UpdateGameSuccessMessage) {
        LogUtils.info({ tag }, { "onUpdateGameSuccess" }, true)
        Callback.onUpdateGameSuccess()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateGameFail(event: UpdateGameFailMessage) {
        LogUtils.error({ tag }, { "onUpdateGameFail error = ${event.error}" }, true)
        Callback.onUpdateGameFail(event.error)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogoutSuccess(event: LogoutSuccessMessage) {
        LogUtils.debug({ tag }, { "onLogoutSuccess" }, true)
        // A pending kick-out dialog is cancelled. The comboId is read before clearUser nulls user,
        // and an empty string is reported when no user is set.
        handler.removeCallbacks(kickOutRunnable)
        Callback.onLogout(user?.comboId ?: "")
        clearUser()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSwitchAccountSuccess(event: SwitchAccountSuccessMessage) {
        LogUtils.debug({ tag }, { "onSwitchAccountSuccess" }, true)
        // A switch of account is reported to the game as a kick-out with shouldExit false.
        Callback.onKickOut(false)
        clearUser()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginKickOut(event: KickOutMessage) {
        LogUtils.debug({ tag }, { "onLoginKickOut shouldExit = ${event.shouldExit}" }, true)
        Callback.onKickOut(event.shouldExit)
        clearUser()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogoutFail(event: LogoutFailMessage) {
        LogUtils.debug({ tag }, { "onLogoutFail error = ${event.error}" }, true)
        Callback.onLogoutFail(event.error)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginFail(event: LoginFailMessage) {
        LogUtils.debug({ tag }, { "onLoginFail error = ${event.error}" })
        // When the error does not convert to a LoginError, the type is null and the else branch
        // runs.
        val loginError = event.error.convert(LoginError::class.java)
        when (loginError?.type) {
            ErrorType.REAL_NAME_NOT_SUPPORT,
            ErrorType.CORE_SERVICE_CONNECTION_FAIL,
            ErrorType.ACCOUNT_INVALID
            -> {
                showRetryLoginDialog(event.error)
            }

            ErrorType.THIRD_PARTY_AUTHORIZATION_FAILED_ERROR
            -> {
                ToastUtils.showLong(event.error.errorMsg)
                // IdPManagerOnLoginFail3 runs only if a cached activity is still alive.
                withActivity(IdPManagerOnLoginFail3)
            }

            else -> {
                LogUtils.info(tag, "other error do not action")
            }
        }
        // 通知调用方登录失败
        Callback.onLoginFail(event.error)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginCancel(event: LoginCancelMessage) {
        LogUtils.debug({ tag }, { "onLoginCancel error = ${event.error}" })
        // A cancellation is reported to the game as a login failure.
        Callback.onLoginFail(event.error)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCloudGameLoginResult(message: CloudGameLoginResultMessage) {
        with(message) {
            val error = error
            if (error != null) {
                Callback.onLoginFail(error)
            } else {
                loginSuccess()
            }
        }
    }

    /**
     * Throws NullPointerException if user is unset. Order: error tracking gets the user, then the
     * game callback, then the global dialog closes, then bus events are posted, and last the
     * recent flag is set, which lets the next login go straight to the stored IdP.
     */
    internal fun loginSuccess() {
        LogUtils.debug({ tag }, { "loginSuccess" })
        LogUtils.debug({ tag }, { "loginSuccess comboId = ${user?.comboId}" }, true)
        // 设置初始用户信息到 ErrorTrackingManager
        ErrorTrackingManager.setUser(user)
        Callback.onLoginSuccess(user!!)

        // 关闭全球登录对话框
        GlobalLoginDialog.dismiss()

        // 发送登录、注册相关的事件
        if (user?.isNewUser == true) postRegisterEvent()
        postLoginEvent()

        SharePreferenceUtils.setIsRecentLogined(ApplicationContextProvider.autoContext!!, true)
    }

    private fun postLoginEvent() {
        // Empty strings stand in for fields when user is null.
        val e = LoginEvent(user?.comboId ?: "", user?.idp ?: "")
        Bus.post(e)
    }

    private fun postRegisterEvent() {
        val e = RegisterEvent(user?.comboId ?: "", user?.idp ?: "")
        Bus.post(e)
    }

    /**
     * The button drops the stored dialog and reports the kick-out through onLoginKickOut.
     */
    internal fun setKickOut(dialog: FangchenmiAlertDialog) {
        dialog.apply {
            setKnowBtnClickListener(IdPManagerSetKickOut1())
            setStartTimer()
        }
    }

    /**
     * No dialog appears when no cached activity is alive.
     */
    private fun showRetryLoginDialog(error: InternalError) {
        withActivity(IdPManagerShowRetryLoginDialog1(error))
    }

    private fun showFangchenmiKickOutDialog() {
        // The fully qualified call targets the package-level function of the same name, not this
        // private method, so it does not recurse.
        MainScope().launch { com.privetec.sdk.combo.manager.showFangchenmiKickOutDialog() }
    }

    private fun signFailWithServerError(msg: String, action: () -> Unit): Job {
        // Each call launches on a new MainScope; the returned Job is the only handle for
        // cancelling it.
        return MainScope().launch { SignFailWithServerErrorTask(msg, action).run() }
    }

    private fun signFailWithClientError(
        credential: Credential,
        error: InternalError,
        serverError: String
    ): Job {
        return MainScope().launch { SignFailWithClientErrorTask(serverError, error, credential).run() }
    }

    internal fun signIn(credential: Credential, function: (User) -> Unit) {
        // The IdP is stored as the last one before the network sign-in starts, so even a failed
        // sign-in changes what getLastIdP returns next time.
        val idp = credential.idp
        LogUtils.debug({ tag }, { "signIn idp = $idp" }, true)

        // 记录最近一次登录方式
        SharePreferenceUtils.setLastIdP(ApplicationContextProvider.autoContext!!, idp)

        CoroutineScope(Dispatchers.IO).launch {
            // SignInTask runs on the IO dispatcher and calls function with the signed-in User.
            SignInTask(credential, function).run()
        }
    }

    /**
     * 显示欢迎对话框。
     */
    internal fun showWelcomeUserDialog(credential: Credential): Job {
        return MainScope().launch {
            WelcomeUserDialogTask(credential).run()
        }
    }

    /**
     * A missing or collected activity makes this a silent no-op; function always runs on the
     * caller's thread.
     */
    internal fun withActivity(function: (Activity) -> Unit) {
        // 使用 loginCacheActivity 调用 function 函数，如果 loginCacheActivity 不为 null
        loginCacheActivity?.get()?.let { activity ->
            function(activity)
        }
    }

    /**
     * With a PRIVETEC_ACCOUNT module loaded, its switchAccount is used; without one, the full
     * login flow runs again.
     */
    fun backToLogin(activity: Activity) {
        // 检查 idPMap 中是否存在 Module.PRIVETEC_ACCOUNT
        idPMap[Module.PRIVETEC_ACCOUNT]?.apply {
            // 如果存在，则执行 switchAccount 方法
            LogUtils.debug({ tag }, { "backToLogin switchAccount" })
            switchAccount(activity)
        } ?: run {
            // 如果不存在，则执行 login 方法
            LogUtils.debug({ tag }, { "backToLogin login" })
            login(activity)
        }
    }

    /**
     * Example: ServerError "access_denied" shows the client-error dialog; NetWorkError or status
     * 502 offers a retry through IdPManagerSignInFail1; status 400 with an unlisted code runs
     * IdPManagerSignInFail2 in GLOBAL mode or reports onLoginFail in CHINA mode. Listed codes win
     * even with a 5xx status. Only the CHINA fallback calls onLoginFail directly.
     */
    internal fun signInFail(it: InternalError, credential: Credential) {
        val sdkUiMode = GlobalParameters.getSdkUiMode()
        val serverError = it.convert(ServerError::class.java)
        val networkError = it.convert(NetWorkError::class.java)

        // 如果在全球模式下，更新最近登录状态为 false
        if (sdkUiMode == UIMode.GLOBAL) {
            // Clearing the flag makes the next globalLogin show the dialog instead of auto-logging
            // in with the failed IdP.
            SharePreferenceUtils.setIsRecentLogined(ApplicationContextProvider.autoContext!!, false)
        }
        if (serverError != null && isTokenOrAntiAddictionError(serverError.error)) {
            // token验证失败or防沉迷失败
            signFailWithClientError(credential, it, serverError.error)
        } else if (networkError != null || serverError?.statusCode in 500..599) {
            // 网络错误或服务端 5xx 错误
            signFailWithServerError(it.errorMsg, IdPManagerSignInFail1(credential, it))
        } else {
            when (sdkUiMode) {
                UIMode.GLOBAL -> withActivity(IdPManagerSignInFail2)

                UIMode.CHINA -> {
                    Callback.onLoginFail(it)
                }

                else -> {
                    // 未定义的 SdkUiMode 使用 when 分支可保证穷举性。
                }
            }
        }
    }

    internal fun signInCompletion(success: Boolean, credential: Credential, error: InternalError? = null) {
        LogUtils.info(tag, "signInCompletion idp = ${credential.idp} error = $error")
        // Modules are matched when their moduleName equals the credential's idp string, so every
        // match is notified and an unmatched idp reaches no module.
        idPMap.forEach {
            if (it.key.moduleName == credential.idp) {
                it.value.signInCompletion(success, credential, error)
            }
        }
    }

    internal fun signInSuccess(credential: Credential) {
        // Privetec, TapTap and WeiXin logins go through the welcome dialog first. Cloud-game logins
        // are handed to cloudGameHandler, so nothing happens if no handler was created. All other
        // credentials finish at once.
        when (credential) {
            is PrivetecCredential,
            is TapTapCredential,
            is WeiXinCredential,
            -> {
                showWelcomeUserDialog(credential)
            }

            is DouyinCloudGamePrivetecCredential,
            -> {
                cloudGameHandler?.onSignInSuccess(user!!)
            }

            else -> loginSuccess()
        }
    }

    /**
     * Besides nulling user, this clears the recent flag so the next login does not auto-select the
     * stored IdP, then posts UserEvent.Cleared.
     */
    private fun clearUser() {
        user = null
        SharePreferenceUtils.setIsRecentLogined(ApplicationContextProvider.autoContext!!, false)
        Bus.post(UserEvent.Cleared)
    }

    internal fun getSignFailWithClientErrorTitle(serverError: String?): String {
        // The three anti-addiction codes share one title and access_denied has its own; every
        // other value, including invalid_credential, idp_must_link_privetec and null, gets the
        // common title.
        return when (serverError) {
            FANG_CHEN_MI_TIME_RESTRICTED -> R.string.combo_login_fangchenmi_dialog_title
            GAME_AGE_RESTRICTED -> R.string.combo_login_fangchenmi_dialog_title
            FANG_CHEN_MI_AGE_RESTRICTED -> R.string.combo_login_fangchenmi_dialog_title
            ACCESS_DENIED -> R.string.combo_login_access_denied_dialog_title
            else -> R.string.combo_common_dialog_title
        }.let { getStringById(it) }
    }

    /**
     * Public form of the interceptSignInErrorList check that signInFail uses.
     */
    fun isTokenOrAntiAddictionError(responseError: String): Boolean {
        return responseError in interceptSignInErrorList
    }

}
