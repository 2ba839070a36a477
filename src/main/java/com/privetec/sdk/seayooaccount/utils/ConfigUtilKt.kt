/*
 * Reads the account module's switches: auto-login comes from the local "privetec_account_config"
 * preferences file, and logo, EULA and close-button visibility come from GlobalParameters.
 */
@file:JvmName("ConfigUtilKt")

package com.privetec.sdk.seayooaccount.utils

import com.privetec.sdk.combo.parmeters.GlobalParameters
import com.privetec.sdk.core.utils.ApplicationContextProvider
import com.privetec.sdk.core.utils.SharePreferenceUtils

/**
 * Both getAutoLogin and setAutoLogin use this file.
 */
private const val SP_FILE_NAME = "privetec_account_config"

const val DEFAULT_AGREEMENT_URL_VALUE = "https://account.studio.example/agreement.html"

const val DEFAULT_PRIVACY_URL_VALUE = "https://account.studio.example/privacy.html"


/**
 * Returns false when the value was never written. ApplicationContextProvider.autoContext must be
 * set before this call, or the !! throws.
 */
internal fun SharePreferenceUtils.getAutoLogin(): Boolean =
    getBoolean(ConfigKey.SP_AUTO_LOGIN,false ,ApplicationContextProvider.autoContext!!,SP_FILE_NAME)

internal fun SharePreferenceUtils.setAutoLogin(value: Boolean) { putBoolean(ConfigKey.SP_AUTO_LOGIN, value,null,SP_FILE_NAME) }

/**
 * Passes no default, so an unset value is decided by GlobalParameters; the two functions below
 * fall back to false.
 */
internal fun isHideLogo(): Boolean =
    GlobalParameters.getBooleanValue(ConfigKey.PRIVETEC_ACCOUNT_HIDE_LOGO)

internal fun isHideEula(): Boolean =
    GlobalParameters.getBooleanValue(ConfigKey.PRIVETEC_ACCOUNT_HIDE_EULA, false)

internal fun isHideCloseButton(): Boolean =
    GlobalParameters.getBooleanValue(ConfigKey.PRIVETEC_ACCOUNT_HIDE_CLOSE_BUTTON, false)
