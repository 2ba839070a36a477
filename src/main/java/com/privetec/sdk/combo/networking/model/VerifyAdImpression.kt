package com.privetec.sdk.combo.networking.model

import com.google.gson.annotations.SerializedName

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
        @SerializedName("impression_id") val impressionId: String,
        @SerializedName("ad_ticket") val adTicket: String,
        @SerializedName("ad_platform") val adPlatform: String,
        @SerializedName("origin_ad_platform") val originAdPlatform: String?,
        @SerializedName("context") val context: ServerAdContext?
    )

    /**
     * 广告曝光验证返回，包含 adToken 。
     *
     * @param adToken 广告凭证。
     */
    data class Response(
        @SerializedName("ad_token") var adToken: String? = ""
    )
}
