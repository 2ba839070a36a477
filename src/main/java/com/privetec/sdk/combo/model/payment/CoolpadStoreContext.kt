/*
 * Store context subtype that reports the fixed store identifier "coolpad".
 */
package com.privetec.sdk.combo.model.payment

class CoolpadStoreContext: StoreContext(){
    override val store: String = "coolpad"
}
