/*
 * Identifies the LeiDian channel as a StoreContext and adds no fields.
 */
package com.privetec.sdk.combo.model.payment

/**
 * 雷电渠道专属组合
 */
class LeiDianStoreContext : StoreContext() {
    override val store: String
        get() = "leidian"
}
