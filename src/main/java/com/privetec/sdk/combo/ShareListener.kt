package com.privetec.sdk.combo

import com.privetec.sdk.combo.model.error.InternalError

/**
 * 分享的监听
 *
 */
interface ShareListener {
    /**分享成功*/
    fun onShareSuccess()

    /**分享失败
     * @param error 分享的错误
     */
    fun onShareFail(error: InternalError)
}
