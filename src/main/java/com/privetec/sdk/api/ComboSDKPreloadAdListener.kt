/*
 * Callback passed to preloadAd; onPreloadAd receives the preload outcome in a ComboSDKResult with
 * a nullable payload.
 */
package com.privetec.sdk.api

import com.privetec.sdk.api.model.ComboSDKPreloadAdResult
import com.privetec.sdk.api.model.ComboSDKResult

interface ComboSDKPreloadAdListener {

    /**
     * 接收预加载广告的结果
     * @param result 预加载广告的结果
     */
    fun onPreloadAd(result: ComboSDKResult<ComboSDKPreloadAdResult?>)
}
