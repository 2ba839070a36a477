package com.privetec.sdk.combo.model.payment

import s3.JsonName

/**
 * accountId is nullable and mutable, but starts as an empty string.
 */
class UCStoreContext(
    @field:JsonName("account_id")
    var accountId: String? = ""
) : StoreContext() {

    override fun getStore(): String {
        return "uc"
    }

}
