package com.privetec.sdk.combo.networking.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 获取公告接口。
 */
class GetAnnouncements {

    /**
     * 公告项。
     * @property id 公告 ID
     * @property title 公告标题
     * @property subtitle 公告副标题
     * @property content 公告内容
     * @property format 正文格式
     * @property lang 语言标识
     * @property publishedAt 生效时间
     */
    @Keep
    data class AnnouncementItem(
        // 公告 ID
        @SerializedName("id") val id: String? = null,
        // 公告标题
        @SerializedName("title") val title: String? = null,
        // 公告副标题
        @SerializedName("subtitle") val subtitle: String? = null,
        // 公告内容
        @SerializedName("content") val content: String? = null,
        // 正文格式类型
        @SerializedName("format") val format: String? = null,
        // 语言标识
        @SerializedName("lang") val lang: String? = null,
        // 生效时间
        @SerializedName("published_at") val publishedAt: Int? = null
    )

    /**
     * 获取公告请求响应。
     * @property announcements 公告列表
     */
    @Keep
    data class Response(
        // 公告列表
        @SerializedName("announcements") val announcements: List<AnnouncementItem>? = null
    )
}
