package com.privetec.sdk.seayoostore.view

import androidx.lifecycle.ViewModel
import com.privetec.sdk.combo.model.payment.Order
import com.privetec.sdk.combo.model.payment.PrivetecPurchaseOptions

/**
 * Order and options of the current purchase, shared by the store fragments of one activity.
 */
internal class StoreViewModel : ViewModel() {
    var order: Order? = null
    var options: PrivetecPurchaseOptions? = null
}
