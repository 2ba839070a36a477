/*
 * Turns SDK outcomes into message objects and posts them on the Bus, using extension functions on
 * Bus. The outcomes cover ads, setup, quit, account switch, game update, login, purchase, share,
 * logout, account linking, kick-out and identity records. Each function writes one debug line
 * tagged "Bus#" and then calls post exactly once with a single object. None of them keeps state or
 * returns a value. Failure variants wrap a caller-supplied InternalError, cancel variants build
 * their own error from UserCancelled, and some success variants post the caller's object
 * unchanged.
 */
package com.privetec.sdk.combo.utils

import com.privetec.sdk.combo.model.CheckIdentityExistsMessage
import com.privetec.sdk.combo.model.ClearLoginTokenMessage
import com.privetec.sdk.combo.model.CloudGameLoginResultMessage
import com.privetec.sdk.combo.model.DeleteLoginInfoMessage
import com.privetec.sdk.combo.model.DouyinCloudGameLoginMessage
import com.privetec.sdk.combo.model.KickOutMessage
import com.privetec.sdk.combo.model.LinkAccountMessage
import com.privetec.sdk.combo.model.LoginCancelMessage
import com.privetec.sdk.combo.model.LoginFailMessage
import com.privetec.sdk.combo.model.LogoutFailMessage
import com.privetec.sdk.combo.model.LogoutSuccessMessage
import com.privetec.sdk.combo.model.PreloadAdFailMessage
import com.privetec.sdk.combo.model.PreloadSuccessMessage
import com.privetec.sdk.combo.model.PurchaseCancelMessage
import com.privetec.sdk.combo.model.PurchaseFailMessage
import com.privetec.sdk.combo.model.PurchasePendingMessage
import com.privetec.sdk.combo.model.PurchaseSuccessMessage
import com.privetec.sdk.combo.model.QuitFailMessage
import com.privetec.sdk.combo.model.QuitSuccessMessage
import com.privetec.sdk.combo.model.SetupFailMessage
import com.privetec.sdk.combo.model.SetupSuccessMessage
import com.privetec.sdk.combo.model.ShareFailMessage
import com.privetec.sdk.combo.model.ShareSuccessMessage
import com.privetec.sdk.combo.model.ShowAdFailMessage
import com.privetec.sdk.combo.model.ShowAdSuccessMessage
import com.privetec.sdk.combo.model.SwitchAccountSuccessMessage
import com.privetec.sdk.combo.model.UpdateGameFailMessage
import com.privetec.sdk.combo.model.UpdateGameSuccessMessage
import com.privetec.sdk.combo.model.account.Credential
import com.privetec.sdk.combo.model.error.Errors
import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.combo.model.error.cause.UserCancelled
import com.privetec.sdk.core.bus.Bus

// 广告预加载完成
fun Bus.preloadSuccess(placemenId: String) {
    // The log prefix and text are passed as lambdas rather than strings; the placemenId parameter
    // name is kept as it stands.
    LogUtils.debug({ "Bus#" }, { "placemenId = $placemenId" })
    this.post(PreloadSuccessMessage(placemenId))
}

// 广告预加载失败
fun Bus.preloadAdFail(error: InternalError) {
    LogUtils.debug({ "Bus#" }, { "adFail = $error" })
    this.post(PreloadAdFailMessage(error))
}

// 广告播放完成
fun Bus.showAdSuccess(showAdSuccessMessage: ShowAdSuccessMessage) {
    // Unlike the other ad functions, this posts the caller-built message object itself instead of
    // constructing one from parameters.
    LogUtils.debug({ "Bus#" }, { "showAdEvent = $showAdSuccessMessage" })
    this.post(showAdSuccessMessage)
}

// 广告播放失败
fun Bus.showAdFail(error: InternalError) {
    LogUtils.debug({ "Bus#" }, { "adFail = $error" })
    this.post(ShowAdFailMessage(error))
}

// SDK初始化成功
fun Bus.setupSuccess() {
    LogUtils.debug({ "Bus#" }, {"setupSuccess" })
    this.post(SetupSuccessMessage())
}

// SDK初始化失败
fun Bus.setupFail(error: InternalError) {
    LogUtils.debug({ "Bus#" }, { "setupFail" })
    this.post(SetupFailMessage(error))
}

// SDK准备退出成功
fun Bus.quitSuccess() {
    LogUtils.debug({ "Bus#" }, {"quitSuccess" })
    this.post(QuitSuccessMessage())
}

// SDK准备退出失败
fun Bus.quitFail(internalError: InternalError) {
    LogUtils.debug({ "Bus#" }, { "quitFail" })
    this.post(QuitFailMessage(internalError))
}

// 切换账号成功
fun Bus.switchAccountSuccess() {
    LogUtils.debug({ "Bus#" }, {"switchAccountSuccess" })
    this.post(SwitchAccountSuccessMessage())
}

// 游戏补丁更新成功
fun Bus.updateGameSuccess() {
    LogUtils.debug({ "Bus#" }, {"updateGameSuccess" })
    this.post(UpdateGameSuccessMessage())
}

// 游戏补丁更新失败
fun Bus.updateGameFail(error: InternalError) {
    LogUtils.debug({ "Bus#" }, { "updateGameFail" })
    this.post(UpdateGameFailMessage(error))
}
// 云游戏登录结果
fun Bus.cloudGameLoginResult(error: InternalError?) {
    // The error is nullable and goes into CloudGameLoginResultMessage as received, so one message
    // type is posted whether or not an error is present.
    LogUtils.debug({ "Bus#" }, { "cloudGameLoginResult" })
    this.post(CloudGameLoginResultMessage(error))
}

// 登录结果
fun Bus.loginSuccess(credential: Credential) {
    // Posts the Credential object directly instead of wrapping it in a message class, unlike
    // loginCancel and loginFail.
    LogUtils.debug({ "Bus#" }, { "loginSuccess" })
    this.post(credential)
}

// 玩家取消登录
fun Bus.loginCancel() {
    LogUtils.debug({ "Bus#" }, { "loginCancel" })
    // The cancel path needs no argument from the caller: it builds its InternalError here from
    // UserCancelled through Errors.create before wrapping it.
    val e = Errors.create(UserCancelled())
    this.post(LoginCancelMessage(e))
}

// 登录失败
fun Bus.loginFail(internalError: InternalError) {
    LogUtils.debug({ "Bus#" }, { "loginFail" })
    this.post(LoginFailMessage(internalError))
}

/**
 * Like showAdSuccess, the event is built by the caller and posted unchanged.
 */
fun Bus.purchaseSuccess(event: PurchaseSuccessMessage) {
    LogUtils.debug({ "Bus#" }, {"purchaseSuccess" })
    this.post(event)
}

fun Bus.purchaseCancel() {
    LogUtils.debug({ "Bus#" }, { "purchaseCancel" })
    // Same pattern as loginCancel: the cancel error is created here, so both cancel messages carry
    // an error built from UserCancelled.
    val e = Errors.create(UserCancelled())
    this.post(PurchaseCancelMessage(e))
}

fun Bus.purchaseFail(error: InternalError) {
    LogUtils.debug({ "Bus#" }, { "purchaseFail" })
    this.post(PurchaseFailMessage(error))
}

/**
 * A pending purchase is reported with an InternalError argument, wrapped in PurchasePendingMessage
 * just like the failure case.
 */
fun Bus.purchasePending(error: InternalError) {
    LogUtils.debug({ "Bus#" }, { "purchasePending" })
    this.post(PurchasePendingMessage(error))
}


fun Bus.shareSuccess() {
    LogUtils.debug({ "Bus#" }, { "shareSuccess" })
    this.post(ShareSuccessMessage())
}

fun Bus.shareFail(error: InternalError) {
    LogUtils.debug({ "Bus#" }, { "shareFail" })
    this.post(ShareFailMessage(error))
}

fun Bus.logoutSuccess() {
    LogUtils.debug({ "Bus#" }, { "logoutSuccess" })
    this.post(LogoutSuccessMessage())
}

fun Bus.logoutFail(internalError: InternalError) {
    LogUtils.debug({ "Bus#" }, { "logoutFail" })
    this.post(LogoutFailMessage(internalError))
}

/**
 * Both credentials go into one LinkAccountMessage in the order given, credential first and
 * linkCredential second.
 */
fun Bus.linkAccountSuccess(credential: Credential, linkCredential: Credential) {
    LogUtils.debug({ "Bus#" }, { "linkAccountSuccess" })
    this.post(LinkAccountMessage(credential, linkCredential))
}

/**
 * With the default argument, a plain kickOut() call posts KickOutMessage(false); the flag value is
 * also included in the log line.
 */
fun Bus.kickOut(shouldExit: Boolean = false) {
    LogUtils.debug({ "Bus#" }, { "kickOut  shouldExit = $shouldExit" })
    this.post(KickOutMessage(shouldExit))
}
// 抖音云游
internal fun Bus.douyinCloudGameLogin(message: DouyinCloudGameLoginMessage) {
    LogUtils.debug({ "Bus#" }, { "DouyinCloudGameLoginMessage:${message.gameCode},${message.comboId}" })
    this.post(message)
}

/**
 * Pairs a credential with an externalId in one CheckIdentityExistsMessage; no lookup happens here,
 * only the post.
 */
fun Bus.checkIdentityExists(credential: Credential, externalId: String) {
    LogUtils.debug({ "Bus#" }, { "checkIdentityExists" })
    this.post(CheckIdentityExistsMessage(credential, externalId))
}

/**
 * Only the externalId is carried; the message is built and posted with no checks on the string.
 */
fun Bus.deleteLoginInfo(externalId: String) {
    LogUtils.debug({ "Bus#" }, { "deleteLoginInfo" })
    this.post(DeleteLoginInfoMessage(externalId))
}

/**
 * Wraps the credential in ClearLoginTokenMessage and posts it; this function itself clears
 * nothing.
 */
fun Bus.clearLoginToken(credential: Credential) {
    LogUtils.debug({ "Bus#" }, { "clearLoginToken" })
    this.post(ClearLoginTokenMessage(credential))
}
