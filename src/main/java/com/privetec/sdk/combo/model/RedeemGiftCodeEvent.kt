package com.privetec.sdk.combo.model

/**
 * Indicates the gift redeeming result.
 *
 */
sealed class RedeemGiftCodeEvent {
    /**
     * The redeeming view is closed.
     */
    object Closed: RedeemGiftCodeEvent()
}
