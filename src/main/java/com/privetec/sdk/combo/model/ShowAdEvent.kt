package com.privetec.sdk.combo.model

import com.privetec.sdk.combo.model.ad.AdContext
import com.privetec.sdk.combo.model.ad.ShowAdStatus

/**
 * 开始播放广告事件
 */
data class ShowAdEvent(

    /**
     * @see ShowAdStatus
     */
    val showAdStatus: ShowAdStatus,

    /**
     * 广告位ID
     */
    val externalPlacementId: String,

    /**
     * 发起广告聚合的媒介标识
     */
    val originAdPlatform: String = "",

    /**
     * 聚合广告源标识
     */
    val adSourceId: String = "",

    /**
     * 广告源展示统计所需各平台名标识
     */
    val statsAdPlatformNames: String = "",

    /**
     * 广告扩展信息
     */
    val context: AdContext? = null

)
