/*
 * Stores a Nubia login as uid, game and session identifiers, each mapped by Gson to its annotated
 * JSON key.
 */
package com.privetec.sdk.combo.model.account

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * All three fields are non-null Strings, and the provider comes from IdP.NUBIA.
 */
@Keep
data class NubiaCredential constructor(
    @SerializedName("uid")
    val uid: String,
    @SerializedName("game_id")
    val gameId: String,
    @SerializedName("session_id")
    val sessionId: String
) : Credential() {
    override val idp: String
        get() = IdP.NUBIA.domain

    companion object {
        const val IDP: String = "nubia"
    }
}
