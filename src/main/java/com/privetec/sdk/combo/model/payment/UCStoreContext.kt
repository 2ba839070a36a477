/*
 * Store context named uc, carrying a mutable, nullable account ID serialized as account_id.
 */
package com.privetec.sdk.combo.model.payment

import com.google.gson.annotations.SerializedName

class UCStoreContext(
    @field:SerializedName("account_id")
    var accountId: String? = ""
) : StoreContext() {

    override val store: String get() {
        return "uc"
    }

}
