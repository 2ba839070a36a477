/*
 * Identifies the Meituo channel; its only member is the fixed "meituo" identifier.
 */
package com.privetec.sdk.combo.model.payment

class MeituoStoreContext : StoreContext() {
    override val store: String
        get() = "meituo"
}
