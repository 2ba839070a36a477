package com.privetec.sdk.combo

import com.privetec.sdk.combo.model.error.InternalError

/**
 * 展示短连接打开结果监听。
 *
 * 该接口用于接收短连接跳转操作的执行结果。
 */
interface OpenShortLinkListener {

    /**
     * 短连接打开成功时回调。
     */
    fun onOpenShortLink()

    /**
     * 短连接打开失败时回调。
     *
     * @param error 错误信息。
     */
    fun onOpenShortLinkFail(error: InternalError)
}
