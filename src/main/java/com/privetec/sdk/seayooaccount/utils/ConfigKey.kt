/*
 * Holds the string keys for the account module's settings. The keys used in these files are read
 * through GlobalParameters: the agreement and privacy URLs, and the logo, EULA and close-button
 * switches. SP_AUTO_LOGIN is the one key read from a local preferences file.
 */
package com.privetec.sdk.seayooaccount.utils

internal object ConfigKey {

    /**
     * HtmlUrlHelper reads the agreement and privacy keys with DEFAULT_AGREEMENT_URL_VALUE and
     * DEFAULT_PRIVACY_URL_VALUE as the defaults it passes.
     */
    internal const val PRIVETEC_ACCOUNT_AGREEMENT_URL = "privetec_account_agreement_url"
    internal const val PRIVETEC_ACCOUNT_DISABLE_SDK_API = "privetec_account_disable_sdk_api"
    internal const val PRIVETEC_ACCOUNT_HIDE_LOGO = "privetec_account_hide_logo"
    internal const val PRIVETEC_ACCOUNT_PRIVACY_URL = "privetec_account_privacy_url"

    /**
     * Settings are matched by the string value, not by the constant name, so renaming a constant
     * is harmless but changing its string stops settings that already use the old key from being
     * found.
     */
    internal const val PRIVETEC_ACCOUNT_SUPPORT_URL = "privetec_account_support_url"
    internal const val PRIVETEC_ACCOUNT_WEBSITE_URL = "privetec_account_website_url"
    internal const val PRIVETEC_ACCOUNT_DISABLE_PASSWORD_LOGIN = "privetec_account_disable_password_login"
    internal const val PRIVETEC_ACCOUNT_FORGOT_PASSWORD_URL = "privetec_account_forgot_password_url"
    internal const val PRIVETEC_ACCOUNT_HIDE_EULA = "privetec_account_hide_eula"
    internal const val PRIVETEC_ACCOUNT_HIDE_CLOSE_BUTTON = "privetec_account_hide_close_button"
    internal const val PRIVETEC_ACCOUNT_WEB_API_ENDPOINT = "privetec_account_web_api_endpoint"
    internal const val PRIVETEC_ACCOUNT_GAME_API_ENDPOINT = "privetec_account_game_api_endpoint"

    /**
     * NVS and OTP keys are grouped apart from the UI and URL keys above.
     */
    internal const val PRIVETEC_ACCOUNT_NVS_ENABLED = "privetec_account_nvs_enabled"
    internal const val PRIVETEC_ACCOUNT_NVS_PROVIDER = "privetec_account_nvs_provider"
    internal const val PRIVETEC_ACCOUNT_NVS_APP_ID = "privetec_account_nvs_app_id"
    internal const val PRIVETEC_ACCOUNT_OTP_PROFILE = "privetec_account_otp_profile"

    /**
     * Key in the local "privetec_account_config" preferences file, not a GlobalParameters key.
     */
    internal const val SP_AUTO_LOGIN = "auto_login"
}
