/*
 * Supplies fallback constants: a settings file name, agreement and privacy page links, a game API
 * endpoint and two real-name notice links.
 */
package com.privetec.sdk.seayooaccount.support

/**
 * Only the agreement, privacy and game API entries line up with keys in ConfigKey. There is no
 * default here for the web API endpoint or the support and website links.
 */
object Default {
    /**
     * 配置表名称
     */
    const val SP_FILE_NAME = "privetec_account_config"

    /**
     * 用户协议连接
     */
    const val DEFAULT_AGREEMENT_URL = "https://account.vendor.example/agreement.html"

    /**
     * 隐私协议连接
     */
    const val DEFAULT_PRIVACY_URL = "https://account.vendor.example/privacy.html"

    /**
     * 默认API请求环境
     */
    const val DEFAULT_PRIVETEC_ACCOUNT_GAME_API_ENDPOINT = "https://account-game-api.vendor.example"

    /**
     *  实名注册提示链接
     */
    const val DEFAULT_REAL_NAME_PROTOCOL_URL = "https://www.nppa.gov.cn/xxfb/tzgs/201911/t20191119_666184.html"

    /**
     * 实名注册加强提示链接
     */
    const val DEFAULT_REAL_NAME_PLUS_PROTOCOL_URL = "https://www.nppa.gov.cn/xxfb/tzgs/202108/t20210830_666285.html"
}
