/*
 * Nubia StoreContext carrying an optional uid and game_id, both mutable and defaulting to empty.
 */
package com.privetec.sdk.combo.model.payment

import com.google.gson.annotations.SerializedName

class NubiaStoreContext(
    @SerializedName("uid")
    var uid: String? = "",
    @SerializedName("game_id")
    var gameId: String? = ""
) : StoreContext() {
    override val store get() = "nubia"
}
