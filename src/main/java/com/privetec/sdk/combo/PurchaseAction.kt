/*
 * Rejects an empty orderToken through the purchase failure callback; any other token goes to
 * StoreManager.
 */
package com.privetec.sdk.combo

import android.app.Activity

import com.privetec.sdk.combo.manager.StoreManager
import com.privetec.sdk.combo.model.error.Errors
import com.privetec.sdk.combo.model.error.cause.InvalidArgumentsError

internal fun Combo.purchaseAction(
    orderToken: String,
    activity: Activity,
    productDescription: String
) {
    // Only the empty string fails here, so a blank token such as " " still reaches StoreManager.
    if (orderToken.isEmpty()) {
        val e = Errors.create(InvalidArgumentsError("orderToken"))
        Callback.onPurchaseFail(e)
    } else {
        // productDescription is passed through unchanged.
        StoreManager.purchase(activity, orderToken, productDescription)
    }
}
