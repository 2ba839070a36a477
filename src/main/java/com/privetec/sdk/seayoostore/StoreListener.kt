package com.privetec.sdk.seayoostore

import com.privetec.sdk.combo.model.InternalError
import com.privetec.sdk.combo.model.InternalErrorType
import com.privetec.sdk.combo.model.PurchaseSuccessEvent
import com.privetec.sdk.core.bus.Bus
import com.privetec.sdk.core.bus.purchaseFail
import com.privetec.sdk.core.bus.purchaseSuccess
import com.privetec.sdk.seayoostore.entiy.StoreNotifyListener

/**
 * Default listener that forwards store outcomes to the Bus as purchase events; it is open so
 * behaviour can be overridden.
 */
open class StoreListener : StoreNotifyListener {
    override fun onPaySuccess(orderId: String) {
        Bus.purchaseSuccess(PurchaseSuccessEvent(orderId))
    }

    override fun onPayCancel() {
        // A cancel is reported as USER_CANCELLED, not as a store error.
        Bus.purchaseFail(InternalErrorType.USER_CANCELLED.convertError())
    }

    override fun onPayFailure(code: String, msg: String) {
        // msg becomes the error message; code appears only in detail, e.g. "code=4000 msg=failed".
        Bus.purchaseFail(InternalError(
            error = InternalErrorType.STORE_ERROR.value,
            errorMsg = msg,
            details = "code=$code msg=$msg"
        ))
    }
}
