/*
 * Identifies the HuaWei channel as a StoreContext and adds no fields.
 */
package com.privetec.sdk.combo.model.payment

/**
 * 华为渠道专属组合
 */
class HuaWeiStoreContext : StoreContext() {
    override val store: String
        get() = "huawei"
}
