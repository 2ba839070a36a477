/*
 * Identifies the 4399 channel; its store value is the digit string "4399".
 */
package com.privetec.sdk.combo.model.payment

/**
 * 4399渠道专属组合
 */
class M4399StoreContext : StoreContext() {

    override val store: String
        get() = "4399"

}
