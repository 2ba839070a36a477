package com.privetec.sdk.api

import com.privetec.sdk.api.model.ComboSDKPurchaseResult
import com.privetec.sdk.api.model.ComboSDKResult

/**
 * 接收购买结果
 */
interface ComboSDKPurchaseListener {

    /**
     * 接收购买结果
     *
     * @param result 购买结果
     */
    fun onPurchase(result: ComboSDKResult<ComboSDKPurchaseResult?>)
}
