/*
 * Holds the event-name strings for purchase success and purchase failure.
 */
package com.privetec.sdk.core.bus

@Retention(AnnotationRetention.SOURCE)
annotation class StoreEventType {
    companion object {
        const val purchaseSuccess = "purchase_success"
        const val purchaseFail = "purchase_fail"
    }
}
