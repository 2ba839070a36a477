/*
 * Lists the payment choices that PaymentOptionsView can select or report: three WeChat flows,
 * Alipay and a sandbox.
 */
package com.privetec.sdk.seayoostore.widget

enum class PaymentMethodType {
    /**
     * 微信H5支付
     */
    WECHAT_H5,

    /**
     * 微信APP支付
     */
    WECHAT_APP,

    /**
     * 微信原生支付
     */
    WECHAT_NATIVE,

    /**
     * 支付宝
     */
    ALIPAY,

    /**
     * 沙盒
     */
    SANDBOX
}
