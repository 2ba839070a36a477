package com.privetec.sdk.api

import com.privetec.sdk.api.model.ComboSDKResult
import com.privetec.sdk.api.model.RedeemGiftCodeResult

/**
 * 礼品码事件监听器
 */
interface RedeemGiftCodeListener {
    /**
     * 兑换礼品码
     *
     * @param result 事件结果
     */
    fun redeemGiftCode(result: ComboSDKResult<RedeemGiftCodeResult>)
}
