/*
 * Implements the store interface. Setup points the network client at the endpoint and records the
 * orientation. Purchase prepares a loading dialog and then passes that flag to the cashier. Setup
 * must therefore run before purchase, or isPortrait stays false.
 */
package com.privetec.sdk.seayoostore

import android.app.Activity
import android.content.Context
import com.privetec.sdk.combo.interfaces.IStore
import com.privetec.sdk.combo.interfaces.StoreParameters
import com.privetec.sdk.combo.model.Feature
import com.privetec.sdk.combo.model.payment.Ack
import com.privetec.sdk.combo.model.payment.Order
import com.privetec.sdk.combo.model.payment.PurchaseOptions
import com.privetec.sdk.combo.model.payment.PrivetecContext
import com.privetec.sdk.combo.model.payment.PrivetecPurchaseOptions
import com.privetec.sdk.combo.model.payment.StoreContext
import com.privetec.sdk.combo.utils.GameOrientationUtil
import com.privetec.sdk.core.utils.ApplicationContextProvider
import com.privetec.sdk.seayoostore.networking.PrivetecStoreManager
import com.privetec.sdk.seayoostore.networking.StoreClient
import com.privetec.sdk.seayoostore.utils.AppInstallUtils
import com.privetec.sdk.seayoostore.utils.PrivetecStoreLoadingDialogUtil

internal class PrivetecStore : IStore {
    private var isPortrait = false
    override val storeContext: StoreContext
        get() {
            // Recomputed on each read, so it follows the current install state; the flag passed is
            // the negated WeChat install check.
            return PrivetecContext(AppInstallUtils.isWeixinInstall(ApplicationContextProvider.autoContext).not())
        }

    override val version: String
        get() = "2.20.3"

    override fun isFeatureAvailable(feature: Feature): Boolean {
        // Only PRODUCT_QUANTITY is reported available; every other feature returns false.
        return feature == Feature.PRODUCT_QUANTITY
    }

    override fun <T: PurchaseOptions> purchase(activity: Activity, order: Order, purchaseOptions: T) {
        // Any other options type throws ClassCastException here, before the dialog or cashier
        // starts.
        val options = purchaseOptions as PrivetecPurchaseOptions

        PrivetecStoreLoadingDialogUtil.init(activity)
        PrivetecStoreManager.showCashier(activity, isPortrait, order, options)
    }

    override fun setup(context: Context, storeParameters: StoreParameters) {
        StoreClient.init(storeParameters.endpoint)
        // Read only once, so an orientation change after setup is not seen by later purchases.
        isPortrait = GameOrientationUtil.isPortrait()
    }

    override fun verifyAck(ack: Ack?) {
        super.verifyAck(ack)
    }
}
