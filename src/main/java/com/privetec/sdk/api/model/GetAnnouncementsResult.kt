package com.privetec.sdk.api.model

/**
 * 获取公告结果。
 *
 * @property announcements 公告列表。
 */
data class GetAnnouncementsResult(val announcements: List<Announcement>)
