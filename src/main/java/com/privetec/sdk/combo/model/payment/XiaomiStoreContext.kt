/*
 * A data-free StoreContext whose store property always returns "xiaomi".
 */
package com.privetec.sdk.combo.model.payment

class XiaomiStoreContext : StoreContext() {

    override val store: String
        get() = "xiaomi"

}
