package com.privetec.sdk.combo.networking.model

import s3.c_2

/**
 * Groups the request and response types; Response.adToken defaults to an empty string but is
 * nullable, so readers must handle both.
 */
internal class VerifyAdImpression {

    /**
     * 广告曝光验证请求。
     *
     * @property impressionId 曝光标识。
     * @property adTicket 广告票据。
     * @property adPlatform 广告平台。
     * @property originAdPlatform 原始广告平台。
     * @property context 广告上下文，可为空。
     */
    data class Request(
        @c_2("impression_id") val impressionId: String,
        @c_2("ad_ticket") val adTicket: String,
        @c_2("ad_platform") val adPlatform: String,
        @c_2("origin_ad_platform") val originAdPlatform: String?,
        @c_2("context") val context: ServerAdContext?
    )

    /**
     * 广告曝光验证返回，包含 adToken 。
     *
     * @param adToken 广告凭证。
     */
    data class Response(
        @c_2("ad_token") var adToken: String? = ""
    )
}
