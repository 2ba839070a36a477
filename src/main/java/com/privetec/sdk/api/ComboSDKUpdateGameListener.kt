package com.privetec.sdk.api

import com.privetec.sdk.api.model.ComboSDKResult
import com.privetec.sdk.api.model.ComboSDKUpdateGameResult

/**
 * 更新游戏信息回调接口
 *
 */
interface ComboSDKUpdateGameListener {
    /**
     * 更新游戏信息回调接口
     * @param result ComboSDKResult 结构
     */
    fun onUpdateGame(result: ComboSDKResult<ComboSDKUpdateGameResult>)
}
