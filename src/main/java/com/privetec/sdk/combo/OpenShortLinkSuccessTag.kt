/*
 * Supplies the tag text for the short-link success callback log.
 */
package com.privetec.sdk.combo

/**
 * 拉起成功回调日志
 */
internal object OpenShortLinkSuccessTag : () -> String {
    override fun invoke(): String = "SdkCallback# "
}
