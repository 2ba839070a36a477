/*
 * Identifies the HuYa channel; its only member is the fixed "huya" identifier.
 */
package com.privetec.sdk.combo.model.payment

/**
 * 虎牙专属组合
 */
class HuYaStoreContext : StoreContext() {
    override val store: String
        get() = "huya"
}
