package com.privetec.sdk.api.model

/**
 * 通知登录结果的回调函数返回的类型。
 *
 * @property loginInfo 登录成功的用户信息
 */
data class ComboSDKLoginResult(
    var loginInfo: ComboSDKLoginInfo? = null,
)
