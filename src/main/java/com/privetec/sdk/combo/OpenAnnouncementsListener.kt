package com.privetec.sdk.combo

import com.privetec.sdk.combo.model.error.InternalError

/**公告窗口监听*/
interface OpenAnnouncementsListener {
    /**显示公告窗口*/
    fun openAnnouncements()

    /**显示公告窗口失败
     * @param error 失败的错误
     */
    fun openAnnouncementsFail(error: InternalError)
}
