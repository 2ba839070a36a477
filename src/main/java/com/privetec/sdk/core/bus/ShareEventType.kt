/*
 * Holds the event-name strings for share success and failure.
 */
package com.privetec.sdk.core.bus

@Retention(AnnotationRetention.SOURCE)
annotation class ShareEventType {
    companion object {
        const val shareSuccess = "share_success"
        const val shareFail = "share_fail"
    }
}
