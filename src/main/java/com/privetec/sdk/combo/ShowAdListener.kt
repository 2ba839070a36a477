package com.privetec.sdk.combo

import com.privetec.sdk.combo.model.ad.ShowAdStatus
import com.privetec.sdk.combo.model.error.InternalError

/**广告监听（包括播放和中途点击的状态监听）*/
interface ShowAdListener {
    /**展示广告*/
    fun onShowAd(status: ShowAdStatus, message: String = "")

    /**展示广告失败
     * @param error 展示广告的错误
     */
    fun onShowAdFail(error: InternalError)
}
