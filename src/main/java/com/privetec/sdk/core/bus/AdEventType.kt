/*
 * Holds the event-name strings for ad preload and ad show outcomes.
 */
package com.privetec.sdk.core.bus

/**
 * SOURCE retention keeps this annotation out of compiled class files.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class AdEventType {
    companion object {
        const val preloadAdSuccess: String = "preload_ad_success"
        const val preloadAdFail: String = "preload_ad_fail"
        const val showAdSuccess: String = "show_ad_success"
        const val showAdFail: String = "show_ad_fail"
    }
}
