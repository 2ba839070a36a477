/*
 * Supplies the tag text for the preload success callback log.
 */
package com.privetec.sdk.combo

/**
 * 预加载成功回调日志方法
 */
internal object PreloadAdTag : () -> String {
    override fun invoke(): String = "SdkCallback# "

}
