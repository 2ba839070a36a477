package com.privetec.sdk.combo

import com.privetec.sdk.combo.model.error.InternalError

/**
 * 初始化的监听
 *
 */
interface SetupListener {
    /**
     * 初始化成功
     * @param userName     用户名
     *        comboId     comboId
     *        userImgUrl  用户头像
     *        extras      参数
     */
    fun onSetupSuccess(userName: String, comboId: String, userImgUrl: String, extras: Map<String, Any?>)

    /**
     * 初始化失败
     * @param error 错误.
     */
    fun onSetupFail(error: InternalError)
}
