/*
 * Publishes SDK outcome events (setup, quit, login, logout, account switch, purchase, ads, game
 * update and share) through extension functions on Bus that each call FlowBus.post with a fixed
 * string key and, for most, a payload. Subscribers match on these exact keys, so a key string here
 * and on the listening side must change together. Failure events carry an InternalError, and
 * several functions write a debug log before posting.
 */
package com.privetec.sdk.core.bus

import com.privetec.sdk.combo.model.InternalError
import com.privetec.sdk.combo.model.InternalErrorType
import com.privetec.sdk.combo.model.PurchaseSuccessEvent
import com.privetec.sdk.combo.model.ShowAdEvent
import com.privetec.sdk.combo.model.account.Credential
import com.privetec.sdk.core.utils.LogUtils

fun Bus.setupFail(error: InternalError) {
    FlowBus.post("setup_fail", error)
}

fun Bus.setupSuccess() {
    FlowBus.post("setup_success")
}

fun Bus.quitSuccess() {
    LogUtils.d({ "IdPEventType" }, { "postQuitSuccess" })
    // The payload is the constant false, not a value taken from the caller.
    FlowBus.post("quit_success", false)
}

fun Bus.quitFail(internalError: InternalError) {
    LogUtils.d({ "IdPEventType" }, { "postQuitFail" })
    FlowBus.post("quit_fail", internalError)
}

fun Bus.loginSuccess(credential: Credential) {
    LogUtils.d({ "IdPEventType" }, { "postModuleLoginSuccess" })
    FlowBus.post("login_success", credential)
}

fun Bus.loginFail(internalError: InternalError) {
    LogUtils.d({ "IdPEventType" }, { "postModuleLoginFail" })
    // The key is "login_failure", not "login_fail"; logout uses the same "_failure" suffix, while
    // the other failures use "_fail".
    FlowBus.post("login_failure", internalError)
}

fun Bus.loginCancel() {
    LogUtils.d({ "IdPEventType" }, { "postModuleLoginCancel" })
    // Cancellation is sent as an InternalError built from USER_CANCELLED, so a listener gets the
    // same payload type as on failure, under its own key.
    FlowBus.post("login_cancel", InternalErrorType.USER_CANCELLED.convertError())
}

fun Bus.logoutSuccess() {
    LogUtils.d({ "IdPEventType  logoutSuccess" }, { "postModuleLogoutSuccess" })
    FlowBus.post("logout_success")
}

/**
 * Callers that omit the argument post false.
 */
fun Bus.kickOut(shouldExit: Boolean = false) {
    LogUtils.d({ "IdPEventType" }, { "postModuleKickOut" })
    FlowBus.post("kick_out", shouldExit)
}

fun Bus.logoutFail(internalError: InternalError) {
    LogUtils.d({ "IdPEventType" }, { "postModuleLogoutFail" })
    FlowBus.post("logout_failure", internalError)
}

fun Bus.switchAccountSuccess() {
    LogUtils.d({ "IdPEventType  switchAccountSuccess" }, { "postModuleSwitchAccount" })
    FlowBus.post("switch_account_success")
}

fun Bus.purchaseFail(error: InternalError) {
    LogUtils.d({ "purchaseFail" }, { "purchaseFail" })
    FlowBus.post("purchase_fail", error)
}

fun Bus.purchaseSuccess(event: PurchaseSuccessEvent) {
    LogUtils.d({ "purchaseSuccess" }, { "purchaseSuccess" })
    FlowBus.post("purchase_success", event)
}

fun Bus.showAdSuccess(showAdEvent: ShowAdEvent) {
    LogUtils.d({ "showAdSuccess" }, { "showAdEvent = $showAdEvent" })
    FlowBus.post("show_ad_success", showAdEvent)
}

fun Bus.showAdFail(error: InternalError) {
    LogUtils.d({ "showAdFail" }, { "adFail = $error" })
    FlowBus.post("show_ad_fail", error)
}

fun Bus.preloadSuccess(placemenId: String) {
    LogUtils.d({ "preloadSuccess" }, { "placemenId = $placemenId" })
    // Posts the placement id string itself, and its key adds an "_ad" that the function name
    // lacks.
    FlowBus.post("preload_ad_success", placemenId)
}

fun Bus.preloadAdFail(error: InternalError) {
    LogUtils.d({ "preloadAdFail" }, { "adFail = $error" })
    FlowBus.post("preload_ad_fail", error)
}

/**
 * No log line is written here, unlike the login and ad events.
 */
fun Bus.updateGameSuccess() {
    FlowBus.post("update_game_success")
}

fun Bus.updateGameFail(error: InternalError) {
    FlowBus.post("update_game_fail", error)
}

fun Bus.shareFail(error: InternalError) {
    FlowBus.post("share_fail", error)
}

fun Bus.shareSuccess() {
    FlowBus.post("share_success")
}
