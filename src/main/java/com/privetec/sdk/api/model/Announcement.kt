package com.privetec.sdk.api.model

/**
 * 公告项。
 *
 * @property id 公告 ID。
 * @property title 公告标题。
 * @property subtitle 公告副标题。
 * @property content 公告内容。
 * @property format 正文格式类型。
 * @property lang 语言标识。
 * @property publishedAt 生效时间。
 */
data class Announcement(
    val id: String,
    val title: String,
    val subtitle: String,
    val content: String,
    val format: String,
    val lang: String,
    val publishedAt: Int
)
