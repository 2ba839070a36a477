/*
 * Marks a StoreContext as MuMu; it adds no fields beyond the constant store name.
 */
package com.privetec.sdk.combo.model.payment

class MuMuStoreContext : StoreContext() {
    override val store get() = "mumu"
}
