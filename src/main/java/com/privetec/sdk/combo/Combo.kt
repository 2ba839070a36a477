/*
 * Combo is the SDK's single entry object. Host lifecycle callbacks are forwarded to
 * LifeCycleManager and the feature managers, and public API calls are routed to the managers. Most
 * API calls store their listener in Callback and pass two actions to processAction: the real call
 * and its failure callback. The real call runs at once only when initStatus is INIT_SUCCESS;
 * otherwise the pair waits in methodQueue and callbackQueue until a parameter fetch ends. setup
 * validates the options, fills gameId, initializes ComboClient, registers on Bus and starts that
 * fetch, and the setup result comes back through the Bus events handled by onSetupSuccess and
 * onSetupFail.
 */
package com.privetec.sdk.combo

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import com.privetec.sdk.R
import com.privetec.sdk.SDK_VERSION
import com.privetec.sdk.api.model.options.ComplainOptions
import com.privetec.sdk.api.model.options.LanguagePreference
import com.privetec.sdk.api.model.options.RedeemGiftCodeOptions
import com.privetec.sdk.combo.interfaces.ILifeCycle
import com.privetec.sdk.combo.interfaces.StoreParameters
import com.privetec.sdk.combo.manager.AdsManager
import com.privetec.sdk.combo.manager.AnalyticsManager
import com.privetec.sdk.combo.manager.AnnouncementsManager
import com.privetec.sdk.combo.manager.ComplainManager
import com.privetec.sdk.combo.manager.ErrorTrackingManager
import com.privetec.sdk.combo.manager.GiftCodeManager
import com.privetec.sdk.combo.manager.IdPManager
import com.privetec.sdk.combo.manager.LanguageManager
import com.privetec.sdk.combo.manager.LifeCycleManager
import com.privetec.sdk.combo.manager.LocalServerManager
import com.privetec.sdk.combo.manager.MediaManager
import com.privetec.sdk.combo.manager.PushManager
import com.privetec.sdk.combo.manager.ShareManager
import com.privetec.sdk.combo.manager.StoreManager
import com.privetec.sdk.combo.model.Feature
import com.privetec.sdk.combo.model.GameUrl
import com.privetec.sdk.combo.model.RoleInfo
import com.privetec.sdk.combo.model.SetupFailMessage
import com.privetec.sdk.combo.model.SetupOptions
import com.privetec.sdk.combo.model.SetupSuccessMessage
import com.privetec.sdk.combo.model.UpdateGameOptions
import com.privetec.sdk.combo.model.account.User
import com.privetec.sdk.combo.model.error.Errors
import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.combo.model.error.cause.InvalidArgumentsError
import com.privetec.sdk.combo.model.share.ShareOptions
import com.privetec.sdk.combo.model.share.ShareTarget
import com.privetec.sdk.combo.networking.ComboClient
import com.privetec.sdk.combo.parmeters.GlobalParameters
import com.privetec.sdk.combo.utils.Eula
import com.privetec.sdk.combo.utils.GameOrientationUtil
import com.privetec.sdk.combo.utils.GameUrlHelper
import com.privetec.sdk.combo.utils.LoadingDialogUtil
import com.privetec.sdk.combo.utils.LogUtils
import com.privetec.sdk.combo.utils.MethodQueue
import com.privetec.sdk.combo.utils.ModuleLoader
import com.privetec.sdk.combo.utils.Variant
import com.privetec.sdk.combo.utils.convertThinkingDataDistinctId
import com.privetec.sdk.core.bus.Bus
import com.privetec.sdk.core.utils.ApplicationContextProvider
import com.privetec.sdk.core.utils.DeviceUtils
import com.privetec.sdk.core.utils.ToastUtils
import com.privetec.sdk.core.utils.UIUtils
import com.privetec.sdk.core.utils.getStringById
import com.privetec.sdk.core.utils.startSafeActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Suppress("UNUSED")
object Combo : ILifeCycle {

    private var gameId: String = ""
    /**
     * Nothing in this object assigns it. It is read by setup for ComboClient.init, by
     * setupManagers for error tracking and push, and by loadModules, so it must hold its final
     * value before setup runs.
     */
    internal var distro: String = ""
    /**
     * When this is non-null, setup reports it through Callback.onSetupFail and ends in
     * INIT_FAILURE, even if the options themselves are valid.
     */
    internal var setupError: InternalError? = null
    /**
     * Assigned before validation in setup, so it keeps the latest options even when setup then
     * rejects them.
     */
    internal var setupOptions: SetupOptions? = null

    const val tag = "Combo#"

    /**
     * Returns a localized login-required error when IdPManager has no user, and null otherwise.
     * complain and redeemGiftCode use it to fail at once instead of queueing behind
     * initialization.
     */
    internal fun checkIsLogin(): InternalError? {
        if (IdPManager.user == null) {
            return Errors.create(getStringById(R.string.combo_login_required_error))
        }
        return null
    }

    @Suppress("UNUSED")
    fun changePassword(activity: Activity): Unit? {
        return IdPManager.getPrivetecAccount()?.changePassword(activity)
    }

    fun checkAnnouncements(
        activity: Activity,
        profile: String?,
        level: Int?,
        listener: CheckAnnouncementsListener
    ) {
        // The listener is stored before processAction, so the queued action and its failure
        // callback both report through the same Callback field. A later call stores its own
        // listener in place of this one.
        Callback.checkAnnouncementsListener = listener
        processAction(
            activity,
            { checkAnnouncementsAction(activity, profile, level) },
            { checkAnnouncementsFailAction() }
        )
    }

    /**
     * complain does not go through processAction, so it does not wait for initialization. Its only
     * precondition is a logged-in user.
     */
    fun complain(activity: Activity, options: ComplainOptions, listener: ComplainListener) {
        Callback.complainListener = listener
        val error = checkIsLogin()
        if (error != null) {
            Callback.onComplainFail(error)
            return
        }
        ComplainManager.complain(activity, options)
    }

    @Suppress("UNUSED")
    fun contactSupport(activity: Activity) {
        IdPManager.contactSupport(activity)
    }

    @Suppress("UNUSED")
    fun deleteAccount(activity: Activity): Unit? {
        return IdPManager.getPrivetecAccount()?.deleteAccount(activity)
    }

    @Suppress("UNUSED")
    fun getAvailableShareTargets(): ArrayList<ShareTarget> {
        return ShareManager.getAvailableShareTargets()
    }

    @Suppress("UNUSED")
    fun getDeviceId(): String {
        return DeviceUtils.getDeviceId()
    }

    fun getDistro(): String {
        return distro
    }

    fun getDownloadUrl(listener: DownloadUrlListener) {
        // Runs on a new Default-dispatcher scope straight away, with no check of initStatus.
        CoroutineScope(Dispatchers.Default).launch {
            downloadUrlAction(listener)
        }
    }

    fun getGameId(): String {
        return gameId
    }

    fun getLanguageCode(): String {
        return LanguageManager.languageCode
    }

    fun getLanguagePreference(activity: Activity): LanguagePreference {
        return LanguageManager.languagePreference
    }

    fun getLoginInfo(): User? {
        return IdPManager.user
    }

    @Suppress("UNUSED")
    fun getParameters(): Map<String, Any> {
        return GlobalParameters.parameters
    }

    @Suppress("UNUSED")
    fun getSubvariant(): String {
        return Variant.subvariant ?: ""
    }

    @Suppress("UNUSED")
    fun getUserId(): String {
        return IdPManager.getPrivetecAccount()?.userId ?: ""
    }

    @Suppress("UNUSED")
    fun getVariant(): String {
        return Variant.variant ?: ""
    }

    @Suppress("UNUSED")
    fun getVersion(): String {
        return SDK_VERSION
    }

    /**
     * Checks IdPManager, then StoreManager, then AnalyticsManager, and stops at the first one that
     * returns true.
     */
    fun isFeatureAvailable(feature: Feature): Boolean {
        return IdPManager.isFeatureAvailable(feature) ||
                StoreManager.isFeatureAvailable(feature) ||
                AnalyticsManager.isFeatureAvailable(feature)
    }

    fun login(activity: Activity, loginListener: LoginListener) {
        Callback.loginListener = loginListener
        processAction(
            activity,
            { loginAction(activity) },
            { loginFailAction() }
        )
    }

    fun logout(activity: Activity, logoutListener: LogoutListener) {
        Callback.logoutListener = logoutListener
        processAction(
            activity,
            { logoutAction(activity) },
            { logoutFailAction() }
        )
    }

    @Suppress("UNUSED")
    fun manageAccount(activity: Activity): Unit? {
        return IdPManager.getPrivetecAccount()?.manageAccount(activity)
    }

    override fun onActivityResult(
        activity: Activity,
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        LifeCycleManager.onActivityResult(activity, requestCode, resultCode, data)
    }

    override fun onApplicationAttachBaseContext(base: Context) {
        // runBlocking holds the calling thread until attachBaseContextSetup returns, so
        // LifeCycleManager's hook runs only after that setup is done.
        runBlocking {
            attachBaseContextSetup(base)
        }
        LifeCycleManager.onApplicationAttachBaseContext(base)
    }

    /**
     * Reads gameId from this object's field for IdPManager and StoreParameters, but reads
     * options.gameId for announcements and complaints. The two are equal only after setup has
     * assigned gameId. LocalServerManager loads its files before the server check.
     */
    internal fun setupManagers(activity: Activity, options: SetupOptions, version: String) {
        IdPManager.setup(activity, gameId)
        ErrorTrackingManager.setup(activity, getDistro())
        AnalyticsManager.setup(
            activity,
            convertThinkingDataDistinctId(options.extra)
        )
        StoreManager.setup(
            activity,
            StoreParameters(
                options.endpoint,
                gameId,
                options.publishableKey,
                version
            )
        )
        AdsManager.setup(
            activity,
            convertThinkingDataDistinctId(options.extra)
        )
        PushManager.setup(activity, distro)
        AnnouncementsManager.setup(activity, options.gameId, version)
        ComplainManager.setup(activity, options.gameId)
        LanguageManager.setup(activity)
        LocalServerManager.loadFiles(activity)
        LocalServerManager.checkAndStartServer(activity)
        LogUtils.setup(activity, options.extra)
    }

    override fun onApplicationCreate(application: Application) {
        // Registers on Bus at application start, so setup result events can reach onSetupSuccess
        // and onSetupFail before any Activity calls setup.
        Bus.register(this)
        ToastUtils.init(application)
        // Does nothing beyond logging unless the EULA has been agreed.
        initWithEulaAgreed(application)
        LifeCycleManager.onApplicationCreate(application)
    }

    override fun onBackPressed(activity: Activity) {
        LifeCycleManager.onBackPressed(activity)
    }

    override fun onConfigurationChanged(activity: Activity, newConfig: Configuration) {
        LifeCycleManager.onConfigurationChanged(activity, newConfig)
    }

    override fun onCreate(activity: Activity, savedInstanceState: Bundle?) {
        DeviceUtils.init(activity)
        LoadingDialogUtil.setup(activity)
        GameOrientationUtil.getGameOrientation(activity)
        LifeCycleManager.onCreate(activity, savedInstanceState)
    }

    override fun onDestroy(activity: Activity) {
        // Unregisters from Bus, so setup events posted after an Activity is destroyed are missed
        // until setup registers again. It also tears down the store, ads, share and IdP managers
        // and stops the local server.
        Bus.unregister(this)
        LoadingDialogUtil.destroy()
        LifeCycleManager.onDestroy(activity)
        IdPManager.onDestroy()
        StoreManager.onDestroy()
        AdsManager.onDestroy()
        ShareManager.onDestroy()
        LocalServerManager.stopServer()
    }

    override fun onKeyDown(activity: Activity, keyCode: Int, event: KeyEvent?) {
        LifeCycleManager.onKeyDown(activity, keyCode, event)
    }

    override fun onNewIntent(activity: Activity, intent: Intent?) {
        LifeCycleManager.onNewIntent(activity, intent)
    }

    override fun onPause(activity: Activity) {
        LifeCycleManager.onPause(activity)
    }

    override fun onRequestPermissionsResult(
        activity: Activity,
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        LifeCycleManager.onRequestPermissionsResult(
            activity,
            requestCode,
            permissions,
            grantResults
        )
    }

    override fun onRestart(activity: Activity) {
        LifeCycleManager.onRestart(activity)
    }

    @Suppress("UNUSED")
    override fun onRestoreInstanceState(activity: Activity, savedInstanceState: Bundle) {
        LifeCycleManager.onRestoreInstanceState(activity, savedInstanceState)
    }

    override fun onResume(activity: Activity) {
        LifeCycleManager.onResume(activity)
        // The server check runs on every resume, so a server stopped in onDestroy is checked again
        // when an Activity resumes.
        LocalServerManager.checkAndStartServer(activity)
    }

    override fun onSaveInstanceState(activity: Activity, outState: Bundle) {
        LifeCycleManager.onSaveInstanceState(activity, outState)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSetupFail(event: SetupFailMessage) {
        LogUtils.error(SetupFailLogTag, SetupFailLogMessage(event))
        Callback.onSetupFail(event.error)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSetupSuccess(event: SetupSuccessMessage) {
        LogUtils.info(SetupSuccessLogTag, SetupSuccessLogMessage)
        // The non-null assertion throws if ApplicationContextProvider has no context when the
        // success event arrives.
        val context = ApplicationContextProvider.autoContext!!
        Callback.onSetupSuccess(
            distro,
            gameId,
            SDK_VERSION,
            AnalyticsManager.getThinkingDataSuperProperties(context)
        )
    }

    override fun onStart(activity: Activity) {
        LifeCycleManager.onStart(activity)
    }

    override fun onStop(activity: Activity) {
        LifeCycleManager.onStop(activity)
    }

    override fun onWindowFocusChanged(activity: Activity, hasFocus: Boolean) {
        LifeCycleManager.onWindowFocusChanged(activity, hasFocus)
    }

    fun openAnnouncements(
        activity: Activity,
        profile: String?,
        level: Int?,
        width: Int?,
        height: Int?,
        listener: OpenAnnouncementsListener
    ) {
        Callback.openAnnouncementsListener = listener
        processAction(
            activity,
            { openAnnouncementsAction(activity, profile, level, width, height) },
            { openAnnouncementsNotInitialized() }
        )
    }

    @Suppress("UNUSED")
    fun openAppSettings(context: Context) {
        // Builds an app-details settings intent whose data is a package URI, for example
        // package:<this app's package name>, and starts it through startSafeActivity.
        val intent = Intent().apply {
            action = android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            data = Uri.fromParts("package", context.packageName, null)
        }
        context.startSafeActivity(intent)
    }

    fun openGameUrl(activity: Activity, url: GameUrl) {
        GameUrlHelper.openGameUrl(activity, url)
    }

    fun openShortLink(
        activity: Activity,
        shortLink: String,
        gameData: Map<String, String>,
        listener: OpenShortLinkListener
    ) {
        Callback.openShortLinkListener = listener
        processAction(
            activity,
            { openShortLinkAction(activity, shortLink, gameData) },
            { openShortLinkNotInitialized() }
        )
    }

    fun preloadAd(
        activity: Activity,
        placementId: String,
        scenarioId: String,
        listener: PreloadAdListener
    ) {
        LogUtils.debug(PreloadAdLogTag, PreloadAdLogMessage(placementId))
        // Unlike the other calls, this stores its listener through setPreloadAdListener instead of
        // assigning a Callback field.
        Callback.setPreloadAdListener(listener)
        processAction(
            activity,
            { preloadAdAction(placementId, activity, scenarioId) },
            { preloadAdNotInitialized() }
        )
    }

    @Suppress("UNUSED")
    fun promoPseudoPurchase(activity: Activity, price: Int) {
        AnalyticsManager.promoPseudoPurchase(price)
    }

    fun purchase(
        activity: Activity,
        orderToken: String,
        productDescription: String,
        purchaseListener: PurchaseListener
    ) {
        LogUtils.debug(PurchaseLogTag, PurchaseLogMessage(orderToken))
        Callback.purchaseListener = purchaseListener
        processAction(
            activity,
            { purchaseAction(orderToken, activity, productDescription) },
            { purchaseUninitializedFailure() }
        )
    }


    fun quit(activity: Activity, quitListener: QuitListener) {
        // A repeated call that counts as a quick double click returns early, before the listener
        // is stored, so that call's listener is never invoked.
        if (UIUtils.isQuickDoubleClick()) {
            LogUtils.warn(tag, "quit isQuickDoubleClick")
            return
        }
        Callback.quitListener = quitListener
        IdPManager.quit(activity)
    }

    fun redeemGiftCode(
        activity: Activity,
        options: RedeemGiftCodeOptions,
        listener: RedeemGiftCodeListener
    ) {
        Callback.redeemGiftCodeListener = listener
        val error = checkIsLogin()
        if (error != null) {
            Callback.onRedeemGiftCodeFail(error)
            return
        }
        GiftCodeManager.redeemGiftCode(activity, options)
    }

    fun registerKickOut(kickOutListener: KickOutListener) {
        Callback.kickOutListener = kickOutListener
    }

    fun reportCreateRole(roleInfo: RoleInfo) {
        IdPManager.reportCreateRole(roleInfo)
    }

    @Suppress("UNUSED")
    fun reportDouyinCustomEvent(eventName: String, parameters: Map<String, String>) {
        AnalyticsManager.reportDouyinCustomEvent(eventName, parameters)
    }

    fun reportEnterGame(roleInfo: RoleInfo) {
        IdPManager.reportEnterGame(roleInfo)
    }

    fun resetGuest(activity: Activity): Boolean {
        return IdPManager.resetGuest(activity)
    }

    @Suppress("UNUSED")
    fun setLanguagePreference(activity: Activity, languagePreference: LanguagePreference) {
        LanguageManager.setLanguagePreference(activity, languagePreference)
    }

    @Suppress("UNUSED")
    fun setup(activity: Activity, options: SetupOptions, setupListener: SetupListener) {
        // A rapid second setup call is dropped without invoking its listener.
        if (UIUtils.isQuickDoubleClick()) {
            LogUtils.warn(setupTag(), setupQuickDoubleClickLog())
            return
        }
        LogUtils.warn(setupFlowTag(), setupOptionsLog(options))
        // Status moves to INITIALIZING before validation. Each failing check reports its own error
        // and sets INIT_FAILURE. The order is gameId, publishableKey, endpoint, then setupError.
        // For example, a valid gameId with an empty publishableKey reports
        // InvalidArgumentsError("publishableKey"), and endpoint is never checked.
        initStatus = InitStatus.INITIALIZING
        setupOptions = options
        Callback.setupListener = setupListener
        if (options.gameId.isEmpty()) {
            Callback.onSetupFail(Errors.create(InvalidArgumentsError("gameId")))
            initStatus = InitStatus.INIT_FAILURE
            return
        }
        if (options.publishableKey.isEmpty()) {
            Callback.onSetupFail(Errors.create(InvalidArgumentsError("publishableKey")))
            initStatus = InitStatus.INIT_FAILURE
            return
        }
        if (options.endpoint.isEmpty()) {
            Callback.onSetupFail(Errors.create(InvalidArgumentsError("endpoint")))
            initStatus = InitStatus.INIT_FAILURE
            return
        }
        if (setupError != null) {
            Callback.onSetupFail(setupError!!)
            initStatus = InitStatus.INIT_FAILURE
            return
        }
        // Reached only after every check passes, so gameId is never set from rejected options.
        gameId = options.gameId
        ComboClient.init(options.endpoint, options.gameId, options.publishableKey, distro, options.extra)
        // Each Activity's onDestroy unregisters this object, so it registers again here to receive
        // the setup result events.
        Bus.register(this)
        // initStatus is INITIALIZING at this point, so getParametersAction launches the fetch
        // instead of flushing the queues.
        getParametersAction(activity)
    }


    fun share(activity: Activity, options: ShareOptions, shareListener: ShareListener) {
        Callback.shareListener = shareListener
        processAction(
            activity,
            { shareAction(activity, options) },
            { shareUninitializedFailure() }
        )
    }

    fun showAd(activity: Activity, placementId: String, scenarioId: String, listener: ShowAdListener) {
        LogUtils.debug(showAdTag(), showAdPlacementLog(placementId))
        Callback.showAdListener = listener
        processAction(
            activity,
            { showAdAction(placementId, activity, scenarioId) },
            { showAdUninitializedFailure() }
        )
    }

    fun updateGame(activity: Activity, options: UpdateGameOptions, listener: UpdateGameListener) {
        Callback.updateGameListener = listener
        IdPManager.updateGame(activity, options)
    }

    /**
     * NOT_CALLED is the starting value, setup sets INITIALIZING and INIT_FAILURE, and
     * processAction treats only INIT_SUCCESS as ready.
     */
    internal enum class InitStatus {
        NOT_CALLED,
        INITIALIZING,
        INIT_SUCCESS,
        INIT_FAILURE
    }

    internal var initStatus = InitStatus.NOT_CALLED

    /**
     * processAction always enqueues to both queues together: an API action here and its failure
     * callback in callbackQueue, in the same order.
     */
    internal var methodQueue = MethodQueue() // 需要执行的 method 队列
    internal var callbackQueue = MethodQueue() // 执行 method 失败时对应回调的队列
    /**
     * Before setup has ever been called (NOT_CALLED), every queued failure callback runs and the
     * queued actions are dropped. For example, login before setup runs loginFailAction and
     * discards loginAction. In any other status, it marks INITIALIZING and runs the package-level
     * fetch on the Default dispatcher.
     */
    private fun getParametersAction(activity: Activity) {
        if (initStatus == InitStatus.NOT_CALLED) {
            callbackQueue.executeAll()
            methodQueue.removeAll()
            return
        }
        initStatus = InitStatus.INITIALIZING

        CoroutineScope(Dispatchers.Default).launch {
            com.privetec.sdk.combo.getParametersAction(activity)
        }
    }

    /**
     * Skips device init and cache cleanup until the EULA is agreed. onCreate still calls
     * DeviceUtils.init with the Activity.
     */
    private fun initWithEulaAgreed(context: Context) {
        if (!Eula.isAgree) {
            LogUtils.debug(initWithEulaAgreedTag(), initWithEulaAgreedSkipMessage())
            return
        }

        DeviceUtils.init(context)
        MediaManager.scheduleCacheCleanup(context)
    }

    /**
     * ModuleLoader is given distro and a completion that passes its result to loadAllModules.
     */
    internal fun loadModules(moduleNames: List<String>) {
        ModuleLoader.initModuleList(
            modules = moduleNames,
            distro = distro,
            complete = { loadAllModules(it) }
        )
    }

    // Runs the action right away once setup succeeded; otherwise queues it until parameters are loaded
    private fun processAction(
        activity: Activity,
        apiAction: suspend () -> Unit,
        callbackFailAction: suspend () -> Unit
    ) {
        // Ready calls each get their own coroutine, so the caller's thread returns before
        // apiAction runs.
        if (initStatus == InitStatus.INIT_SUCCESS) {
            CoroutineScope(Dispatchers.Default).launch {
                processAction(apiAction)
            }
        } else {
            // The action and its failure callback go in as a pair. Whichever queue is drained
            // later, the other one is cleared, so each request ends with either its action or its
            // failure callback.
            methodQueue.enqueue(task = apiAction)
            callbackQueue.enqueue(task = callbackFailAction)
            // A parameter fetch already in flight drains the queues when it finishes, so only
            // NOT_CALLED and INIT_FAILURE start one. After a failure, the next API call retries
            // the fetch. A fetch that finished since the check above has already drained the
            // queue, so what was just queued is run now instead of fetching (and setting up) again.
            when (initStatus) {
                InitStatus.INITIALIZING -> Unit
                InitStatus.INIT_SUCCESS -> {
                    // Runs what was queued, including this call, and drops the matching failure
                    // callbacks.
                    methodQueue.executeAll()
                    callbackQueue.removeAll()
                }
                else -> getParametersAction(activity)
            }
        }
    }

}
