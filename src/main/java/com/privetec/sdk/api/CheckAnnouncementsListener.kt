package com.privetec.sdk.api

import com.privetec.sdk.api.model.CheckAnnouncementsResult
import com.privetec.sdk.api.model.ComboSDKResult

/**
 * 检查公告的返回结果监听器
 */
interface CheckAnnouncementsListener {

    /**
     * 检查公告的返回结果
     *
     * @param result 返回结果
     */
    fun checkAnnouncements(result: ComboSDKResult<CheckAnnouncementsResult>)
}
