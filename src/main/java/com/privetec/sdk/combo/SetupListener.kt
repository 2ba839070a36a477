package com.privetec.sdk.combo

import com.privetec.sdk.combo.model.error.InternalError

/**
 * 初始化的监听
 *
 */
interface SetupListener {
    /**
     * 初始化成功
     * @param distro      分发渠道
     *        gameId      游戏 id
     *        sdkVersion  SDK 版本
     *        thinkingDataSuperProperties  参数
     */
    fun onSetupSuccess(distro: String, gameId: String, sdkVersion: String, thinkingDataSuperProperties: Map<String, Any>)

    /**
     * 初始化失败
     * @param error 错误.
     */
    fun onSetupFail(error: InternalError)
}
