/*
 * Store context named privetec, carrying a nullable flag serialized as weixin_not_installed,
 * default false.
 */
package com.privetec.sdk.combo.model.payment

import com.google.gson.annotations.SerializedName

class PrivetecContext(
    @field:SerializedName("weixin_not_installed")
    var weixinNotInstalled: Boolean? = false
) : StoreContext() {

    override val store: String get() {
        return "privetec"
    }

}
