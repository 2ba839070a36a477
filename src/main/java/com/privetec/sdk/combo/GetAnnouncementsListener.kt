package com.privetec.sdk.combo

import com.privetec.sdk.api.model.Announcement
import com.privetec.sdk.combo.model.error.InternalError

/**
 * 获取公告回调接口。
 */
internal interface GetAnnouncementsListener {
    /**
     * 获取公告成功。
     * @param announcements 公告列表
     */
    fun getAnnouncements(announcements: List<Announcement>)

    /**
     * 获取公告失败。
     * @param error 内部错误信息
     */
    fun getAnnouncementsFail(error: InternalError)
}
