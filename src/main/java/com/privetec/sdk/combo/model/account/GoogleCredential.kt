/*
 * Wraps a Google-issued ID token as a Credential; Gson reads and writes it under the id_token key.
 */
package com.privetec.sdk.combo.model.account

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 *
 * @property idToken Google 颁发的 id_token
 */
@Keep
data class GoogleCredential(
    @SerializedName("id_token") val idToken: String
) : Credential() {
    companion object {
        const val IDP = "google"
    }
}
