/*
 * Store context whose store property always reports the fixed name oppo.
 */
package com.privetec.sdk.combo.model.payment

class OppoStoreContext : StoreContext() {

    override val store: String get() {
        return "oppo"
    }

}
