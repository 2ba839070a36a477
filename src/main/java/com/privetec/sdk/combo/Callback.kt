/*
 * Delivers SDK results to listeners that the game registers, with one nullable slot per feature
 * such as setup, login, purchase, ads, sharing, announcements, gift codes, short links, updates,
 * quit and kick-out. Setters store or clear a slot, and SDK code reads the slots directly because
 * they are internal. Each on* method first logs the event through LogUtils and then launches a
 * coroutine on a fresh MainScope that calls the matching listener method. The slot is read when
 * that coroutine runs, not when the on* method is called, and an empty slot drops the event
 * silently. The complain and check-announcements slots are cleared by the dispatch code itself
 * after certain deliveries.
 */
package com.privetec.sdk.combo

import com.privetec.sdk.combo.model.account.User
import com.privetec.sdk.combo.model.ad.ShowAdStatus
import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.combo.utils.LogUtils
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

object Callback {
    /**
     * Prefix passed as a lazy supplier to every LogUtils.debug call in this object, so each log
     * line from here starts with the same marker.
     */
    const val tag = "SdkCallback# "
    /**
     * Each slot holds at most one listener, and null means events for that feature are skipped
     * without error; the on* methods read these fields inside their coroutines, not up front.
     */
    internal var setupListener: SetupListener? = null
    internal var loginListener: LoginListener? = null
    internal var logoutListener: LogoutListener? = null
    internal var purchaseListener: PurchaseListener? = null
    internal var showAdListener: ShowAdListener? = null
    internal var preloadListener: PreloadAdListener? = null
    internal var shareListener: ShareListener? = null
    internal var complainListener: ComplainListener? = null
    internal var openAnnouncementsListener: OpenAnnouncementsListener? = null
    internal var checkAnnouncementsListener: CheckAnnouncementsListener? = null
    internal var redeemGiftCodeListener: RedeemGiftCodeListener? = null
    internal var openShortLinkListener: OpenShortLinkListener? = null
    internal var updateGameListener: UpdateGameListener? = null
    internal var kickOutListener: KickOutListener? = null
    internal var quitListener: QuitListener? = null

    /**
     * Every setter replaces whatever was registered before, and passing null unregisters; there is
     * no list of listeners, so a second registration silently displaces the first.
     */
    fun setSetupListener(listener: SetupListener?) {
        setupListener = listener
    }

    fun setLoginListener(listener: LoginListener?) {
        loginListener = listener
    }

    fun setLogoutListener(listener: LogoutListener?) {
        logoutListener = listener
    }

    fun setPurchaseListener(listener: PurchaseListener?) {
        purchaseListener = listener
    }

    fun setShowAdListener(listener: ShowAdListener?) {
        showAdListener = listener
    }

    fun setPreloadAdListener(listener: PreloadAdListener?) {
        preloadListener = listener
    }

    fun setShareListener(listener: ShareListener?) {
        shareListener = listener
    }

    fun setComplainListener(listener: ComplainListener?) {
        complainListener = listener
    }

    fun setOpenAnnouncementsListener(listener: OpenAnnouncementsListener?) {
        openAnnouncementsListener = listener
    }

    fun setCheckAnnouncementsListener(listener: CheckAnnouncementsListener?) {
        checkAnnouncementsListener = listener
    }

    fun setRedeemGiftCodeListener(listener: RedeemGiftCodeListener?) {
        redeemGiftCodeListener = listener
    }

    fun setOpenShortLinkListener(listener: OpenShortLinkListener?) {
        openShortLinkListener = listener
    }

    fun setQuitListener(listener: QuitListener?) {
        quitListener = listener
    }

    fun setUpdateGameListener(listener: UpdateGameListener?) {
        updateGameListener = listener
    }

    fun setKickOutListener(listener: KickOutListener?) {
        kickOutListener = listener
    }

    fun onSetupSuccess(
        distro: String,
        gameId: String,
        sdkVersion: String,
        thinkingDataSuperProperties: Map<String, Any>
    ) {
        // The message is built in a lambda, so the string is only formed if LogUtils chooses to
        // evaluate it.
        LogUtils.debug({ tag }, { "onSetupSuccess" })
        // Each dispatch creates its own MainScope, so the listener runs on the main dispatcher
        // regardless of which thread reported the result; the super-properties map is passed on as
        // the same reference.
        MainScope().launch {
            setupListener?.onSetupSuccess(
                distro,
                gameId,
                sdkVersion,
                thinkingDataSuperProperties
            )
        }
    }

    fun onSetupFail(internalError: InternalError) {
        // The extra true argument to LogUtils.debug appears only here and in onLoginFail.
        LogUtils.debug({ tag }, { "onSetupFail" }, true)
        MainScope().launch { setupListener?.onSetupFail(internalError) }
    }

    fun onLoginSuccess(user: User) {
        LogUtils.debug({ tag }, { "onLoginSuccess user = \n$user" })
        MainScope().launch { loginListener?.onLoginSuccess(user) }
    }

    fun onLoginFail(internalError: InternalError) {
        LogUtils.debug({ tag }, { "onLoginFail error = $internalError" }, true)
        MainScope().launch { loginListener?.onLoginFail(internalError) }
    }

    /**
     * Logout success and failure share one slot, so a single LogoutListener receives both
     * outcomes.
     */
    fun onLogout(comboId: String) {
        LogUtils.debug({ tag }, { "onLogout comboId = $comboId" })
        MainScope().launch { logoutListener?.onLogout(comboId) }
    }

    fun onLogoutFail(error: InternalError) {
        LogUtils.debug({ tag }, { "onLogoutFail error = $error" })
        MainScope().launch { logoutListener?.onLogoutFail(error) }
    }

    fun onPurchaseSuccess(orderId: String) {
        LogUtils.debug({ tag }, { "onPurchaseSuccess orderId = $orderId" })
        MainScope().launch { purchaseListener?.onPurchaseSuccess(orderId) }
    }

    fun onPurchaseFail(internalError: InternalError) {
        LogUtils.debug({ tag }, { "onPurchaseFail" })
        MainScope().launch { purchaseListener?.onPurchaseFail(internalError) }
    }

    /**
     * Preload events go to their own slot, separate from showAdListener, so a game may handle
     * preloading and showing with different objects.
     */
    fun onPreloadFail(error: InternalError) {
        LogUtils.debug({ tag }, { "onPreloadFail error = $error" })
        MainScope().launch { preloadListener?.onPreloadFail(error) }
    }

    fun onPreloadAd(placementId: String) {
        LogUtils.debug({ tag }, { "onPreloadAd" })
        MainScope().launch { preloadListener?.onPreloadAd(placementId) }
    }

    fun onShowAdFail(error: InternalError) {
        LogUtils.debug({ tag }, { "onShowAdFail error = $error" })
        MainScope().launch { showAdListener?.onShowAdFail(error) }
    }

    /**
     * adToken defaults to an empty string for callers that have no token, and that empty value is
     * still forwarded to the listener rather than omitted.
     */
    fun onShowAd(showAdStatus: ShowAdStatus, adToken: String = "") {
        LogUtils.debug({ tag }, { "onShowAd showAdStatus = $showAdStatus adToken = $adToken" })
        MainScope().launch { showAdListener?.onShowAd(showAdStatus, adToken) }
    }

    fun onShareSuccess() {
        LogUtils.debug({ tag }, { "onShareSuccess" })
        MainScope().launch { shareListener?.onShareSuccess() }
    }

    fun onShareFail(error: InternalError) {
        LogUtils.debug({ tag }, { "onShareFail" })
        MainScope().launch { shareListener?.onShareFail(error) }
    }

    /**
     * Unlike most handlers here, this one unregisters its listener after a successful delivery, so
     * a game must call setComplainListener again before the next complaint result is wanted.
     */
    fun onComplain() {
        LogUtils.debug({ tag }, { "onComplain" })
        MainScope().launch {
            complainListener?.complain()
            // one-shot listener: cleared once the result is delivered
            setComplainListener(null)
        }
    }

    /**
     * The failure path does not clear the slot, so after a failure the same ComplainListener stays
     * registered for a later retry.
     */
    fun onComplainFail(error: InternalError) {
        LogUtils.debug({ tag }, { "onComplainFail error = $error" })
        MainScope().launch { complainListener?.complainFail(error) }
    }

    fun onOpenAnnouncements() {
        LogUtils.debug({ tag }, { "onOpenAnnouncements" })
        MainScope().launch { openAnnouncementsListener?.openAnnouncements() }
    }

    fun onOpenAnnouncementsFail(error: InternalError) {
        LogUtils.debug({ tag }, { "onOpenAnnouncementsFail error = $error" })
        MainScope().launch { openAnnouncementsListener?.openAnnouncementsFail(error) }
    }

    fun onCheckAnnouncements(newAnnouncementsAvailable: Boolean) {
        LogUtils.debug({ tag }, { "onCheckAnnouncements newAnnouncementsAvailable = $newAnnouncementsAvailable" })
        // Delivery and clearing happen in order inside one coroutine; if clearing ran outside it,
        // the slot could be emptied before the coroutine read it and the result would be lost.
        MainScope().launch {
            checkAnnouncementsListener?.checkAnnouncements(newAnnouncementsAvailable)
            // one-shot listener: cleared once the result is delivered
            setCheckAnnouncementsListener(null)
        }
    }

    /**
     * Failure here also clears the slot, unlike onComplainFail, so either outcome ends the
     * check-announcements registration.
     */
    fun onCheckAnnouncementsFail(error: InternalError) {
        LogUtils.debug({ tag }, { "onCheckAnnouncementsFail error = $error" })
        MainScope().launch {
            checkAnnouncementsListener?.checkAnnouncementsFail(error)
            setCheckAnnouncementsListener(null)
        }
    }

    fun onRedeemGiftCode() {
        LogUtils.debug({ tag }, { "onRedeemGiftCode" })
        MainScope().launch { redeemGiftCodeListener?.redeemGiftCode() }
    }

    fun onRedeemGiftCodeFail(error: InternalError) {
        LogUtils.debug({ tag }, { "onRedeemGiftCodeFail error = $error" })
        MainScope().launch { redeemGiftCodeListener?.redeemGiftCodeFail(error) }
    }

    /**
     * The success event maps to the listener method onOpenShortLink, not to a method named with a
     * Success suffix.
     */
    fun onOpenShortLinkSuccess() {
        LogUtils.debug({ tag }, { "onOpenShortLinkSuccess" })
        MainScope().launch { openShortLinkListener?.onOpenShortLink() }
    }

    fun onOpenShortLinkFail(error: InternalError) {
        LogUtils.debug({ tag }, { "onOpenShortLinkFail error = $error" })
        MainScope().launch { openShortLinkListener?.onOpenShortLinkFail(error) }
    }

    fun onQuit() {
        LogUtils.debug({ tag }, { "onQuit" })
        MainScope().launch { quitListener?.onQuit() }
    }

    fun onQuitFail(error: InternalError) {
        LogUtils.debug({ tag }, { "onQuitFail error = $error" })
        MainScope().launch { quitListener?.onQuitFail(error) }
    }

    /**
     * Update success and failure both go to updateGameListener and neither clears it, so one
     * registration covers repeated update attempts.
     */
    fun onUpdateGameSuccess() {
        LogUtils.debug({ tag }, { "onUpdateGameSuccess" })
        MainScope().launch { updateGameListener?.onUpdateGameSuccess() }
    }

    fun onUpdateGameFail(error: InternalError) {
        LogUtils.debug({ tag }, { "onUpdateGameFail error = $error" })
        MainScope().launch { updateGameListener?.onUpdateGameFail(error) }
    }

    /**
     * Kick-out has a single entry point with no failure counterpart; the flag passed in is
     * forwarded unchanged, and the listener stays registered afterwards.
     */
    fun onKickOut(isKickOutFromSSO: Boolean) {
        LogUtils.debug({ tag }, { "onKickOut isKickOutFromSSO = $isKickOutFromSSO" })
        MainScope().launch { kickOutListener?.onKickOut(isKickOutFromSSO) }
    }
}
