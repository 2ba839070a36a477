package com.privetec.sdk.api.model

/**
 * 检查公告结果
 *
 * @property newAnnouncementsAvailable 是否有新于上次查看公告的最新公告
 */
data class CheckAnnouncementsResult(val newAnnouncementsAvailable: Boolean)
