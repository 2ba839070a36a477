/*
 * Identifies the Lenovo channel; its only member is the fixed "lenovo" identifier.
 */
package com.privetec.sdk.combo.model.payment

class LenovoStoreContext : StoreContext() {
    override val store: String
        get() = "lenovo"
}
