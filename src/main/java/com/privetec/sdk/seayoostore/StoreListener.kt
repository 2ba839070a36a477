package com.privetec.sdk.seayoostore

import com.privetec.sdk.combo.model.PurchaseSuccessMessage
import com.privetec.sdk.combo.model.error.Errors
import com.privetec.sdk.combo.model.error.cause.UserCancelled
import com.privetec.sdk.combo.model.error.cause.operation.StoreError
import com.privetec.sdk.combo.utils.purchaseFail
import com.privetec.sdk.combo.utils.purchaseSuccess
import com.privetec.sdk.core.bus.Bus
import com.privetec.sdk.seayoostore.entiy.StoreNotifyListener

/**
 * Default listener that forwards store outcomes to the Bus as purchase events; it is open so
 * behaviour can be overridden.
 */
open class StoreListener : StoreNotifyListener {
    override fun onPaySuccess(orderId: String) {
        Bus.purchaseSuccess(PurchaseSuccessMessage(orderId))
    }

    override fun onPayCancel() {
        // A cancel is reported as UserCancelled, not as a store error.
        Bus.purchaseFail(Errors.create(UserCancelled()))
    }

    override fun onPayFailure(code: String, msg: String) {
        // msg becomes the error message; code appears only in its StoreError cause.
        Bus.purchaseFail(Errors.create(msg, StoreError(
            moduleName = "privetec_store",
            thirdPartyCode = code,
            thirdPartyMessage = msg
        )))
    }
}
