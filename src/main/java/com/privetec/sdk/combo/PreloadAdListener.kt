package com.privetec.sdk.combo

import com.privetec.sdk.combo.model.error.InternalError

/**广告预加载监听接口*/
public interface PreloadAdListener {
    /**广告预加载成功
     * @param unitId 预加载成功的广告ID
     */
    public fun onPreloadAd(unitId: String)

    /**广告预加载失败
     * @param error 预加载广告的错误
     */
    public fun onPreloadFail(error: InternalError)
}
