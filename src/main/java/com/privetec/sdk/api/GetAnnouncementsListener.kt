package com.privetec.sdk.api

import com.privetec.sdk.api.model.ComboSDKResult
import com.privetec.sdk.api.model.GetAnnouncementsResult

/**
 * 获取公告回调接口。
 */
interface GetAnnouncementsListener {

    /**
     * 获取公告完成。
     *
     * @param result 获取结果。
     */
    fun getAnnouncements(result: ComboSDKResult<GetAnnouncementsResult?>)
}
