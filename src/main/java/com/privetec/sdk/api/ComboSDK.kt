/*
 * Gives game code one entry point to the SDK: every method here hands its call to the Combo object
 * and, where needed, reshapes the arguments first. Public option types pass through convert() and
 * listeners through convertListener(), so callers never touch Combo's own types, and results for
 * asynchronous work come back through those listeners rather than return values. Read-only
 * properties ask Combo again on every get instead of caching. The on* methods let the host
 * Application and Activity relay their own framework callbacks, and they forward their arguments
 * unchanged.
 */
package com.privetec.sdk.api

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent

import com.privetec.sdk.api.model.ComboSDKLoginInfo
import com.privetec.sdk.api.model.options.AdsOptions
import com.privetec.sdk.api.model.options.CheckAnnouncementsOptions
import com.privetec.sdk.api.model.options.ComboSDKFeature
import com.privetec.sdk.api.model.options.ComboSDKPurchaseOptions
import com.privetec.sdk.api.model.options.ComboSDKRoleInfo
import com.privetec.sdk.api.model.options.ComboSDKSetupOptions
import com.privetec.sdk.api.model.options.ComboSDKShareOptions
import com.privetec.sdk.api.model.options.ComboSDKShareTarget
import com.privetec.sdk.api.model.options.ComboSDKUpdateGameOptions
import com.privetec.sdk.api.model.options.ComplainOptions
import com.privetec.sdk.api.model.options.LanguagePreference
import com.privetec.sdk.api.model.options.OpenAnnouncementsOptions
import com.privetec.sdk.api.model.options.PromoPseudoPurchaseOptions
import com.privetec.sdk.api.model.options.RedeemGiftCodeOptions
import com.privetec.sdk.api.utils.convert
import com.privetec.sdk.api.utils.convertListener
import com.privetec.sdk.api.utils.convertToComboSDKShareTarget
import com.privetec.sdk.combo.Combo
import com.privetec.sdk.combo.model.GameUrl

import java.util.ArrayList

/**
 * The constructor is private, so the instance built by SingletonHolder is the only one that can
 * exist.
 */
class ComboSDK private constructor() {

    private object SingletonHolder {
        val holder = ComboSDK()
    }

    companion object {
        const val tag = "ComboSDK# "

        /**
         * JvmStatic lets Java reach this as ComboSDK.getInstance(); every read returns the same
         * object held by SingletonHolder.
         */
        @JvmStatic
        val instance: ComboSDK = SingletonHolder.holder
    }

    /**
     * Each getter from here to parameters calls Combo on every read, so it reflects Combo's
     * current state rather than a value captured when the singleton was built.
     */
    val distro: String
        get() = Combo.distro

    val version: String
        get() = Combo.getVersion()

    val subvariant: String
        get() = Combo.getSubvariant()

    val variant: String
        get() = Combo.getVariant()

    val gameId: String
        get() = Combo.getGameId()

    val deviceId: String
        get() = Combo.getDeviceId()

    val parameters: Map<String, Any?>?
        get() = Combo.getParameters()

    /**
     * Copies comboId, identityToken and idp into a new ComboSDKLoginInfo on each read, so two
     * reads give equal but distinct objects; the result is null whenever Combo reports no login
     * info.
     */
    val loginInfo: ComboSDKLoginInfo?
        get() {
            return Combo.getLoginInfo()?.let {
                ComboSDKLoginInfo(it.comboId, it.identityToken, it.idp)
            }
        }

    /**
     * Application-level hooks, meant to be called from the host Application's attachBaseContext
     * and onCreate with the same arguments it received.
     */
    fun onApplicationAttachBaseContext(base: Context) {
        Combo.onApplicationAttachBaseContext(base)
    }

    fun onApplicationCreate(application: Application) {
        Combo.onApplicationCreate(application)
    }

    /**
     * Activity hooks from here through onWindowFocusChanged relay the host activity's callback
     * arguments to Combo; nothing is checked, filtered or changed on the way.
     */
    fun onCreate(activity: Activity, savedInstanceState: Bundle?) {
        Combo.onCreate(activity, savedInstanceState)
    }

    fun onStart(activity: Activity) {
        Combo.onStart(activity)
    }

    fun onResume(activity: Activity) {
        Combo.onResume(activity)
    }

    fun onPause(activity: Activity) {
        Combo.onPause(activity)
    }

    fun onRestart(activity: Activity) {
        Combo.onRestart(activity)
    }

    fun onStop(activity: Activity) {
        Combo.onStop(activity)
    }

    fun onDestroy(activity: Activity) {
        Combo.onDestroy(activity);
    }

    fun onSaveInstanceState(activity: Activity, outState: Bundle) {
        Combo.onSaveInstanceState(activity, outState)
    }

    fun onRestoreInstanceState(activity: Activity, savedInstanceState: Bundle) {
        Combo.onRestoreInstanceState(activity, savedInstanceState)
    }

    fun onNewIntent(activity: Activity, intent: Intent?) {
        Combo.onNewIntent(activity, intent)
    }

    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        Combo.onActivityResult(activity, requestCode, resultCode, data)
    }

    fun onRequestPermissionsResult(
        activity: Activity,
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        Combo.onRequestPermissionsResult(activity, requestCode, permissions, grantResults)
    }

    fun onKeyDown(activity: Activity, keyCode: Int, event: KeyEvent?) {
        Combo.onKeyDown(activity, keyCode, event)
    }

    fun onBackPressed(activity: Activity) {
        Combo.onBackPressed(activity)
    }

    fun onConfigurationChanged(activity: Activity, newConfig: Configuration) {
        Combo.onConfigurationChanged(activity, newConfig)
    }

    fun onWindowFocusChanged(activity: Activity, hasFocus: Boolean) {
        Combo.onWindowFocusChanged(activity, hasFocus)
    }

    /**
     * options.convert() and listener.convertListener() map the public types to Combo's; the setup
     * outcome arrives later through the listener, not as a return value.
     */
    fun setup(
        activity: Activity,
        options: ComboSDKSetupOptions,
        listener: ComboSDKSetupListener
    ) {
        Combo.setup(activity, options.convert(), listener.convertListener())
    }

    fun login(activity: Activity, listener: ComboSDKLoginListener) {
        Combo.login(activity, listener.convertListener());
    }

    fun logout(activity: Activity, listener: ComboSDKLogoutListener) {
        Combo.logout(activity, listener.convertListener())
    }

    /**
     * Returns Combo's Boolean as it is, with no conversion or fallback.
     */
    fun resetGuest(activity: Activity): Boolean {
        return Combo.resetGuest(activity)
    }

    fun share(
        activity: Activity,
        options: ComboSDKShareOptions,
        listener: ComboSDKShareListener
    ) {
        Combo.share(activity, options.convert(), listener.convertListener())
    }

    /**
     * The public feature value is mapped to Combo's counterpart with convert();
     * reportDouyinCustomEvent relies on this check to decide whether to send anything.
     */
    fun isFeatureAvailable(feature: ComboSDKFeature): Boolean {
        return Combo.isFeatureAvailable(feature.convert())
    }

    /**
     * Combo's list of targets is converted into public ComboSDKShareTarget values before it is
     * returned.
     */
    fun getAvailableShareTargets(): ArrayList<ComboSDKShareTarget> {
        return Combo.getAvailableShareTargets().convertToComboSDKShareTarget()
    }

    fun openAppSettings(context: Context) {
        Combo.openAppSettings(context)
    }

    /**
     * Only orderToken and productDescription reach Combo, not the whole options object; a null
     * description is sent as an empty string, so productDescription = null arrives as "".
     */
    fun purchase(
        activity: Activity,
        options: ComboSDKPurchaseOptions,
        listener: ComboSDKPurchaseListener
    ) {
        Combo.purchase(
            activity,
            options.orderToken,
            options.productDescription ?: "",
            listener.convertListener()
        )
    }

    /**
     * placementId is passed as is, while a null scenarioId is sent as ""; preloadAd applies the
     * same rule.
     */
    fun showAd(activity: Activity, options: AdsOptions, listener: ComboSDKShowAdListener) {
        Combo.showAd(activity, options.placementId, options.scenarioId ?: "", listener.convertListener())
    }

    fun preloadAd(
        activity: Activity,
        options: AdsOptions,
        listener: ComboSDKPreloadAdListener
    ) {
        Combo.preloadAd(activity, options.placementId, options.scenarioId ?: "", listener.convertListener())
    }

    fun updateGame(
        activity: Activity,
        options: ComboSDKUpdateGameOptions,
        listener: ComboSDKUpdateGameListener
    ) {
        Combo.updateGame(activity, options.convert(), listener.convertListener())
    }

    /**
     * Takes no activity, since it only registers the adapted listener with Combo for kick-out
     * results.
     */
    fun registerKickOut(listener: ComboSDKKickOutListener) {
        Combo.registerKickOut(listener.convertListener())
    }

    /**
     * A null amount is sent as 0, so amount = null and amount = 0 reach Combo in the same way.
     */
    fun promoPseudoPurchase(activity: Activity, options: PromoPseudoPurchaseOptions) {
        Combo.promoPseudoPurchase(activity, options.amount ?: 0)
    }

    /**
     * shortLink and gameData are passed unchanged; only the listener is adapted.
     */
    fun openShortLink(
        activity: Activity,
        shortLink: String,
        gameData: Map<String, String>,
        listener: ComboSDKOpenShortLinkListener
    ) {
        Combo.openShortLink(activity, shortLink, gameData, listener.convertListener())
    }

    fun quit(activity: Activity, listener: ComboSDKQuitListener) {
        Combo.quit(activity, listener.convertListener())
    }

    fun checkAnnouncements(
        activity: Activity,
        options: CheckAnnouncementsOptions,
        listener: CheckAnnouncementsListener
    ) {
        // Only profile and level are taken from the options; openAnnouncements also passes width
        // and height.
        Combo.checkAnnouncements(activity, options.profile, options.level, listener.convertListener())
    }

    fun openAnnouncements(
        activity: Activity,
        options: OpenAnnouncementsOptions,
        listener: OpenAnnouncementsListener
    ) {
        Combo.openAnnouncements(activity, options.profile, options.level, options.width, options.height, listener.convertListener())
    }

    /**
     * Unlike setup or share, the options object goes to Combo itself without convert(); only the
     * listener is adapted, as redeemGiftCode does too.
     */
    fun complain(activity: Activity, options: ComplainOptions, listener: ComplainListener) {
        Combo.complain(activity, options, listener.convertListener())
    }

    fun contactSupport(activity: Activity) {
        Combo.contactSupport(activity)
    }

    /**
     * 上报创建角色信息
     */
    fun reportCreateRole(roleInfo: ComboSDKRoleInfo) {
        // AbstractMethodError is raised at run time when the invoked method has no implementation;
        // here it is printed and swallowed so the game carries on, and the caller gets no sign
        // that the report was dropped.
        try {
            Combo.reportCreateRole(roleInfo.convert())
        } catch (ae: AbstractMethodError) {
            ae.printStackTrace()
        }
    }

    /**
     * 上报进入游戏信息
     */
    fun reportEnterGame(roleInfo: ComboSDKRoleInfo) {
        // Same handling as reportCreateRole: an AbstractMethodError is printed and the report is
        // lost without telling the caller.
        try {
            Combo.reportEnterGame(roleInfo.convert())
        } catch (ae: AbstractMethodError) {
            ae.printStackTrace()
        }
    }

    fun openGameUrl(activity: Activity, url: GameUrl) {
        Combo.openGameUrl(activity, url)
    }

    /**
     * 抖音自定义事件上报
     *
     * @param eventName  事件名称
     * @param parameters 事件参数对
     */
    fun reportDouyinCustomEvent(eventName: String, parameters: Map<String, String>) {
        // Returns silently, without calling Combo, when the feature is unavailable; the caller
        // cannot tell a skipped report from one that was sent.
        if (!isFeatureAvailable(ComboSDKFeature.REPORT_DOUYIN_CUSTOM_EVENT)) {
            return
        }
        Combo.reportDouyinCustomEvent(eventName, parameters);
    }

    /**
     * 兑换码兑换礼物
     *
     * @param opts     兑换礼物信息
     * @param listener 兑换礼物结果回调
     */
    fun redeemGiftCode(
        activity: Activity,
        opts: RedeemGiftCodeOptions,
        listener: RedeemGiftCodeListener
    ) {
        Combo.redeemGiftCode(activity, opts, listener.convertListener())
    }

    /**
     * 获取渠道包下载地址
     */
    fun getDownloadUrl(listener: ComboSDKDownloadUrlListener) {
        Combo.getDownloadUrl(listener.convertListener())
    }

    /**
     * Both the getter and setter pass the activity to Combo with the preference value unchanged.
     */
    fun getLanguagePreference(activity: Activity): LanguagePreference {
        return Combo.getLanguagePreference(activity)
    }

    fun setLanguagePreference(
        activity: Activity, languagePreference: LanguagePreference
    ) {
        Combo.setLanguagePreference(activity, languagePreference)
    }

    fun getLanguageCode(activity: Activity): String {
        return Combo.getLanguageCode()
    }


    /**
     * JvmStatic lets Java call these as static methods on ComboSDK.PrivetecAccount without INSTANCE.
     */
    object PrivetecAccount {
        /**
         * Account operations take only an activity and return whatever Combo returns for them.
         */
        @JvmStatic
        fun changePassword(activity: Activity) = Combo.changePassword(activity)

        @JvmStatic
        fun deleteAccount(activity: Activity) = Combo.deleteAccount(activity)

        /**
         * Read from Combo on every access, like the outer class's properties.
         */
        @JvmStatic
        val userId: String
            /**
             * 获取用户id
             */
            get() = Combo.getUserId()

        @JvmStatic
        fun manageAccount(activity: Activity) = Combo.manageAccount(activity)
    }
}
