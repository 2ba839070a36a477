package com.privetec.sdk.api.model.options

/**
 * 获取公告选项。
 *
 * @property profile 附加标识。
 * @property level 用户级别。
 */
data class GetAnnouncementsOptions(
    val profile: String?,
    val level: Int?
)
