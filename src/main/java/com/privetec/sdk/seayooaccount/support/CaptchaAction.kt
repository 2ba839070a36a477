package com.privetec.sdk.seayooaccount.support

/**
 * Captcha行为
 *
 */
object CaptchaAction {
    /**
     * 发送登录码
     */
    const val CREATE_LOGIN_OTP ="create-login-otp"

    /**
     * 密码登录
     */
    const val LOGIN_WITH_PASSWORD ="login-with-password"
}
