package com.privetec.sdk.api

import com.privetec.sdk.api.model.ComboSDKResult
import com.privetec.sdk.api.model.OpenAnnouncementsResult

/**
 * 公告面板事件监听器
 */
interface OpenAnnouncementsListener {
    /**
     * 打开公告面板
     *
     * @param result 事件结果
     */
    fun openAnnouncements(result: ComboSDKResult<OpenAnnouncementsResult>)
}
