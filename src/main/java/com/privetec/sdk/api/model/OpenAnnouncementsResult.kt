package com.privetec.sdk.api.model

/**
 * 打开公告管理器界面的结果。
 *
 * 打开公告管理器不返回任何值。此结果主要用于提示打开失败的错误。
 */
class OpenAnnouncementsResult
