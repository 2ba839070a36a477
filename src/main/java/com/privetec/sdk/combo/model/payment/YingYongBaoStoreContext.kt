/*
 * Holds six Gson-mapped session strings as a StoreContext whose store property always returns
 * "yingyongbao".
 */
package com.privetec.sdk.combo.model.payment

import com.google.gson.annotations.SerializedName

data class YingYongBaoStoreContext(
    @SerializedName("open_id") var openId: String = "",
    @SerializedName("open_key") var openKey: String = "",
    @SerializedName("session_id") var sessionId: String = "",
    @SerializedName("session_type") var sessionType: String = "",
    @SerializedName("pf") var pf: String = "",
    @SerializedName("pf_key") var pfKey: String = ""
) : StoreContext() {

    override val store: String
        get() = "yingyongbao"

}
