package com.privetec.sdk.api.model

/**
 * 预加载广告激励回调结果
 *
 * @property placementId 广告位 ID
 */
data class ComboSDKPreloadAdResult(val placementId: String)
