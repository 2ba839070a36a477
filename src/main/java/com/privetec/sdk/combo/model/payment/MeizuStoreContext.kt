/*
 * Marks a StoreContext as Meizu and carries an optional, mutable user id serialized as uid.
 */
package com.privetec.sdk.combo.model.payment

import com.google.gson.annotations.SerializedName

class MeizuStoreContext(
    @SerializedName("uid")
    var uid: String? = ""
) : StoreContext() {
    override val store get() = "meizu"
}
