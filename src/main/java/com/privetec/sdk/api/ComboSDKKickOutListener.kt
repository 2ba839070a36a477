/*
 * Callback that registerKickOut installs; onKickOut receives each kick-out result wrapped in
 * ComboSDKResult.
 */
package com.privetec.sdk.api

import com.privetec.sdk.api.model.ComboSDKKickOutResult
import com.privetec.sdk.api.model.ComboSDKResult

interface ComboSDKKickOutListener {

    /**
     * 接收用户被踢事件
     * @param result 踢出结果
     */
    fun onKickOut(result: ComboSDKResult<ComboSDKKickOutResult>)
}
