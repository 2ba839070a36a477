/*
 * Identifies the Honor channel as a StoreContext and adds no fields.
 */
package com.privetec.sdk.combo.model.payment

class HonorStoreContext : StoreContext() {
    override val store: String
        get() = "honor"
}
