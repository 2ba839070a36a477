/*
 * Defines six compile-time string constants naming payment methods, so every caller shares one
 * spelling of each identifier.
 */
package com.privetec.sdk.seayoostore

object PayMethod {
    const val ALIPAY_APP: String = "alipay_app"
    const val ALIPAY_APP_V2: String = "alipay_app_v2"
    const val ALIPAY_QR_CODE: String = "alipay_qr_code"
    const val WEIXIN_APP: String = "weixin_app"
    const val WEIXIN_H5: String = "weixin_h5"
    const val WEIXIN_NATIVE: String = "weixin_native"
}
