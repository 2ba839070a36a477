/*
 * Holds a Meizu login as a uid and session pair, serialized by Gson under the annotated keys.
 */
package com.privetec.sdk.combo.model.account

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class MeizuCredential(
    @SerializedName("uid")
    val uid: String,
    @SerializedName("session_id")
    val sessionId: String
) : Credential() {
    /**
     * The provider value comes from IdP.MEIZU's domain, not from the IDP constant.
     */
    override val idp: String
        get() = IdP.MEIZU.domain


    companion object {
        const val IDP = "meizu"
    }

}
