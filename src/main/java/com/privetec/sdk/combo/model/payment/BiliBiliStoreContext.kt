/*
 * Store context whose store identifier is fixed to "bilibili".
 */
package com.privetec.sdk.combo.model.payment

class BiliBiliStoreContext:StoreContext() {
    override val store: String = "bilibili"
}
