/*
 * Identifies the Juefeng channel; its only member is the fixed "juefeng" identifier.
 */
package com.privetec.sdk.combo.model.payment

class JuefengStoreContext : StoreContext() {
    override val store: String
        get() = "juefeng"
}
