/*
 * Reports a purchase failure of type UNINITIALIZED through Callback.onPurchaseFail; it takes no
 * arguments and returns nothing.
 */
package com.privetec.sdk.combo

import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.combo.model.error.cause.InitializedError

fun purchaseUninitializedFailure() {
    Callback.onPurchaseFail(
        InternalError(
            InitializedError(InitializedError.ErrorType.UNINITIALIZED)
        )
    )
}
