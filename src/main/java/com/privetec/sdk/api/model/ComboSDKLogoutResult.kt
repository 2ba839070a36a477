package com.privetec.sdk.api.model

/**
 * 登出结果回调类型
 *
 * @property comboId 已登出的 Combo ID
 */
data class ComboSDKLogoutResult(val comboId: String)
