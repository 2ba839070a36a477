/*
 * Holds a signed-in account as read from or written to JSON, each property bound to its snake_case
 * key through Gson's SerializedName; the var properties, such as identityToken, expiresAt and the
 * activation fields, can be updated in place after parsing.
 */
package com.privetec.sdk.combo.model.account

import com.google.gson.annotations.SerializedName

/**
 * Only comboId, idp, fangchenmiTtl, isNewUser, upushAliases, upushTags and extras have defaults,
 * so every Kotlin call must pass the other eight values.
 */
data class User(
    @SerializedName("combo_id") val comboId: String = "",
    @SerializedName("idp") val idp: String = "",
    @SerializedName("external_id") val externalId: String,
    @SerializedName("external_name") val externalName: String,
    @SerializedName("identity_token") var identityToken: String,
    @SerializedName("expires_at") var expiresAt: String,
    @SerializedName("real_name_required") val realNameRequired: Boolean,
    @SerializedName("real_name_ticket") val realNameTicket: String,
    @SerializedName("activation_required") var activationRequired: Boolean,
    @SerializedName("activation_ticket") var activationTicket: String,
    @SerializedName("fangchenmi_ttl") var fangchenmiTtl: Int? = null,
    @SerializedName("is_new_user") val isNewUser: Boolean = false,
    @SerializedName("upush_aliases") val upushAliases: Map<String, String> = emptyMap(),
    @SerializedName("upush_tags") val upushTags: Array<String> = arrayOf(),
    @SerializedName("extras") val extras: Map<String, String> = emptyMap(),
)
