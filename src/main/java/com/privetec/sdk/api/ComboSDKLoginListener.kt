/*
 * Callback passed to login; onLogin receives a ComboSDKResult whose payload may be null.
 */
package com.privetec.sdk.api

import com.privetec.sdk.api.model.ComboSDKLoginResult
import com.privetec.sdk.api.model.ComboSDKResult

interface ComboSDKLoginListener {

    /**
     * 接收登录结果
     * @param result 登录结果
     */
    fun onLogin(result: ComboSDKResult<ComboSDKLoginResult?>)
}
