package com.privetec.sdk.combo

import com.privetec.sdk.combo.model.error.InternalError

/**兑换礼包码的监听*/
public interface RedeemGiftCodeListener {
    /**打开兑换礼包码窗口成功*/
    public fun redeemGiftCode()

    /**打开兑换礼包码窗口失败
     * @param error 打开兑换礼包码窗口的错误.
     */
    public fun redeemGiftCodeFail(error: InternalError)
}
