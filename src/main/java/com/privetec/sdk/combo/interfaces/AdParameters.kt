package com.privetec.sdk.combo.interfaces

/**
 * 广告的唯一标识
 *
 * @param placementId 广告位 id(必填参数)
 * @param impressionId 展示 id(选填参数)
 * @param adTicket 打开广告后服务端返回的 adTicket(选填参数)
 */
data class AdParameters(val placementId: String, val impressionId: String, val adTicket:String)
