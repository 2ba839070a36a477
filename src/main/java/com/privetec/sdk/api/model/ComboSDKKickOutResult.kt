package com.privetec.sdk.api.model

/**
 * 踢下线回调结果
 *
 * @property shouldExit SDK 是否已经退出对局，需要进行 App 退出操作
 */
data class ComboSDKKickOutResult(val shouldExit: Boolean)
