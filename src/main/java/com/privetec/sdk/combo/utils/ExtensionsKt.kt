/*
 * Maps a sign-in response to a User, reads a distinct id from an extras map, and builds a module
 * version summary. The summary merges IdP and Store module versions, with IdP winning on shared
 * names, and formats them as "(name/version, ...)".
 */
@file:JvmName("ExtensionsKt")

package com.privetec.sdk.combo.utils

import com.privetec.sdk.combo.manager.IdPManager
import com.privetec.sdk.combo.manager.StoreManager
import com.privetec.sdk.combo.model.account.User
import com.privetec.sdk.combo.networking.model.SignIn

internal fun convertUser(response: SignIn.Response): User {
    // Null string fields become empty strings; the other fields are passed as received.
    return User(
        comboId = response.comboId ?: "",
        idp = response.idp ?: "",
        externalId = response.externalId ?: "",
        externalName = response.externalName ?: "",
        identityToken = response.identityToken ?: "",
        expiresAt = response.expiresAt ?: "",
        realNameRequired = response.realNameRequired,
        realNameTicket = response.realNameTicket ?: "",
        fangchenmiTtl = response.fangchenmiTtl,
        isSignUp = response.isSignUp,
        isNewUser = response.isNewUser,
        upushAliases = response.upushAliases,
        upushTags = response.upushTags
    )
}

/**
 * Only String or Int values count; a missing key, Long or any other type yields "".
 */
internal fun convertThinkingDataDistinctId(extra: Map<String, Any>): String =
    when (val distinctId = extra["thinking_data_distinct_id"]) {
        is String -> distinctId
        is Int -> distinctId.toString()
        else -> ""
    }

internal fun getVersionedModuleNames(): String {
    return "(" + getCombinedModuleVersions().entries.joinToString(", ") { (name, version) ->
        "$name/$version"
    } + ")"
}

// 合并IdP和Store模块的版本信息
internal fun getCombinedModuleVersions(): Map<String, String> {
    val idpVersions = IdPManager.getModuleVersionNames()
    val storeVersions = StoreManager.getModuleVersionNames()

    val combinedVersions = HashMap<String, String>()
    combinedVersions.putAll(idpVersions)
    // Store entries are added only for names IdP did not already supply.
    storeVersions.forEach { (name, version) ->
        if (!combinedVersions.containsKey(name)) {
            combinedVersions[name] = version
        }
    }

    // Sorting by name keeps the joined text stable; for example, {b=2, a=1} becomes "(a/1, b/2)".
    return combinedVersions.toSortedMap()
}
