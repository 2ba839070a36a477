package com.privetec.sdk.api.model

/**
 * 声明登录结果中可获取到的信息
 *
 * @property comboId 用户 SDK 登录的 Combo ID
 * @property identityToken 用户登录的令牌，可用来进行用户登录鉴权
 * @property idp 用户登录供应商
 */
data class ComboSDKLoginInfo(
    val comboId: String,
    val identityToken: String,
    val idp: String
)
