/*
 * Purchase options carrying a callback URL, serialized by Gson as callback_url.
 */
package com.privetec.sdk.combo.model.payment

import com.google.gson.annotations.SerializedName

data class OppoPurchaseOptions(
    @field:SerializedName("callback_url")
    val callbackUrl: String = ""
) : PurchaseOptions()
