package com.privetec.sdk.api

import com.privetec.sdk.api.model.ComboSDKResult
import com.privetec.sdk.api.model.ComboSDKSetupResult

/**
 * Callback for ComboSDK.setup; the result's data may be null.
 */
interface ComboSDKSetupListener {

    /**
     * 接收 ComboSDK 初始化结果
     * @param result 初始化结果
     */
    fun onSetup(result: ComboSDKResult<ComboSDKSetupResult?>)
}
