/*
 * Callback passed to quit; onQuit receives the quit outcome, whose payload may be null.
 */
package com.privetec.sdk.api

import com.privetec.sdk.api.model.ComboSDKQuitResult
import com.privetec.sdk.api.model.ComboSDKResult

interface ComboSDKQuitListener {

    /**
     * 接收游戏退出结果
     * @param result 游戏退出结果
     */
    fun onQuit(result: ComboSDKResult<ComboSDKQuitResult?>)
}
