/*
 * Holds the string keys under which account SDK settings are looked up, covering policy, support
 * and website links, API endpoints and UI flags. The values are lookup names, not the settings
 * themselves.
 */
package com.privetec.sdk.seayooaccount.support

/**
 * Changing a key's text changes which stored value is read. Every key except the auto-login one
 * shares the same prefix.
 */
object ConfigKey {
    /**
     * 隐私协议
     */
    const val PRIVETEC_ACCOUNT_PRIVACY_URL = "privetec_account_privacy_url"

    /**
     * 站点连接
     */
    const val PRIVETEC_ACCOUNT_WEBSITE_URL = "privetec_account_website_url"

    /**
     * 客服链接
     */
    const val PRIVETEC_ACCOUNT_SUPPORT_URL = "privetec_account_support_url"

    /**
     * 用户协议
     */
    const val PRIVETEC_ACCOUNT_AGREEMENT_URL = "privetec_account_agreement_url"

    /**
     * 是否隐藏用户协议
     */
    const val PRIVETEC_ACCOUNT_HIDE_EULA = "privetec_account_hide_eula"

    /**
     * 账号申诉连接
     */
    const val PRIVETEC_ACCOUNT_FORGOT_PASSWORD_URL = "privetec_account_forgot_password_url"

    /**
     * aPI请求环境
     */
    const val PRIVETEC_ACCOUNT_GAME_API_ENDPOINT = "privetec_account_game_api_endpoint"

    /**
     * web API请求环境
     */
    const val PRIVETEC_ACCOUNT_WEB_API_ENDPOINT = "privetec_account_web_api_endpoint"

    /**
     * 免密登陆标识
     */
    const val SP_AUTO_LOGIN = "auto_login"


    /**
     * 界面中关闭按钮是否显示
     */
    const val PRIVETEC_ACCOUNT_HIDE_CLOSE_BUTTON = "privetec_account_hide_close_button"
}
