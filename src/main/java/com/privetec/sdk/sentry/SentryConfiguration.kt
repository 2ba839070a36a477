/*
 * Exposes Sentry settings as getters over GlobalParameters, so each access reads the current
 * parameter value rather than a cached one, while the environment alone is fixed to production.
 */
package com.privetec.sdk.sentry

import com.privetec.sdk.combo.parmeters.GlobalParameters

internal object SentryConfiguration {

    val enabled: Boolean
        get() = GlobalParameters.getBooleanValue("sentry_android_enabled")

    val environment: String
        get() = "production"

    val sentryDsn: String
        get() = GlobalParameters.getStringValue("sentry_android_dsn")

    val debug: Boolean
        get() = GlobalParameters.getBooleanValue("sentry_android_debug_enabled")

    val isSendDefaultPii: Boolean
        get() = GlobalParameters.getBooleanValue("sentry_android_send_default_pii_enabled")

    /**
     * The off default equals the value string of SentryLogLevel.OFF.
     */
    val logLevel: String
        get() = GlobalParameters.getStringValue("sentry_android_log_level", "off")
}
