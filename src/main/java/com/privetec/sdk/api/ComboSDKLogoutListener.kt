/*
 * Callback passed to logout; onLogout gets a ComboSDKResult whose payload may be null.
 */
package com.privetec.sdk.api

import com.privetec.sdk.api.model.ComboSDKLogoutResult
import com.privetec.sdk.api.model.ComboSDKResult

interface ComboSDKLogoutListener {

    /**
     * 接收注销结果
     * @param result 注销结果
     */
    fun onLogout(result: ComboSDKResult<ComboSDKLogoutResult?>)
}
