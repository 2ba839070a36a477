/*
 * Describes a payment store feature: an optional setup receives StoreParameters, and purchase
 * takes an Order plus options of any PurchaseOptions subtype.
 */
package com.privetec.sdk.combo.interfaces

import android.app.Activity
import android.content.Context
import com.privetec.sdk.combo.model.payment.Ack
import com.privetec.sdk.combo.model.payment.Order
import com.privetec.sdk.combo.model.payment.PurchaseOptions
import com.privetec.sdk.combo.model.payment.StoreContext

public interface IStore : IFeature {
    /**
     * Both setup and verifyAck have empty default bodies, so implementations may skip overriding
     * them.
     */
    public fun setup(context: Context, storeParameters: StoreParameters) {}
    public val storeContext: StoreContext
    public val version: String
    public fun <T : PurchaseOptions> purchase(activity: Activity, order: Order, purchaseOptions: T)
    public fun verifyAck(ack: Ack?) {}
}
