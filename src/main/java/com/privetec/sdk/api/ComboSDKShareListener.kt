/*
 * Callback passed to share; onShare receives a ComboSDKResult whose payload may be null.
 */
package com.privetec.sdk.api

import com.privetec.sdk.api.model.ComboSDKResult
import com.privetec.sdk.api.model.ComboSDKShareResult

interface ComboSDKShareListener {

    /**
     * 接收分享结果
     * @param result 结果
     */
    fun onShare(result: ComboSDKResult<ComboSDKShareResult?>)
}
