/*
 * Declares the callback that receives the result of an account switch.
 */
package com.privetec.sdk.api

import com.privetec.sdk.api.model.ComboSDKResult
import com.privetec.sdk.api.model.ComboSDKSwitchAccountResult

interface ComboSDKSwitchAccountListener {
    /**
     * 切换账号回调接口
     */
    fun onSwitchAccount(result: ComboSDKResult<ComboSDKSwitchAccountResult>)
}
