/*
 * Callback passed to showAd; onShowAd receives the display result, whose payload may be null.
 */
package com.privetec.sdk.api

import com.privetec.sdk.api.model.ComboSDKResult
import com.privetec.sdk.api.model.ComboSDKShowAdResult

interface ComboSDKShowAdListener {

    /**
     * 接收广告展示结果
     * @param result 结果
     */
    fun onShowAd(result: ComboSDKResult<ComboSDKShowAdResult?>)
}
