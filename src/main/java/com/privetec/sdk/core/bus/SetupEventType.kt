/*
 * Holds the event-name strings for setup success and setup failure.
 */
package com.privetec.sdk.core.bus

@Retention(AnnotationRetention.SOURCE)
annotation class SetupEventType {
    companion object {
        const val setupSuccess: String = "setup_success"
        const val setupFail: String = "setup_fail"
    }
}
