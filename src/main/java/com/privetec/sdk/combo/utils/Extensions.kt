/*
 * Helpers that turn SDK data into simpler forms: they read a distinct id from an extras map, copy
 * a sign-in response into a User, and merge module version maps. getVersionedModuleNames builds
 * its text from getCombinedModuleVersions, which merges the maps from IdPManager and StoreManager.
 */
package com.privetec.sdk.combo.utils

import com.privetec.sdk.combo.manager.IdPManager
import com.privetec.sdk.combo.manager.StoreManager
import com.privetec.sdk.combo.model.account.User
import com.privetec.sdk.combo.networking.model.SignIn

/**
 * 转换extras为ThinkingData设定的distinctId
 * @param extra 需要转换的extras
 * @return 转换后的distinctId
 */
fun convertThinkingDataDistinctId(extra: Map<String, Any>): String {
    // Only String and Int values are accepted: 42 becomes "42", while a Long, a Double or a
    // missing key gives "".
    return when (val value = extra["thinking_data_distinct_id"]) {
        is String -> value
        is Int -> value.toString()
        else -> ""
    }
}

fun convertUser(response: SignIn.Response): User {
    // Nullable text fields are turned into empty strings with orEmpty, so User never gets null for
    // them. Flags, the TTL, push aliases, tags and extras are passed through unchanged.
    return User(
        comboId = response.comboId.orEmpty(),
        idp = response.idp.orEmpty(),
        externalId = response.externalId.orEmpty(),
        externalName = response.externalName.orEmpty(),
        identityToken = response.identityToken.orEmpty(),
        expiresAt = response.expiresAt.orEmpty(),
        realNameRequired = response.realNameRequired,
        realNameTicket = response.realNameTicket.orEmpty(),
        activationRequired = response.activationRequired,
        activationTicket = response.activationTicket.orEmpty(),
        fangchenmiTtl = response.fangchenmiTtl,
        isNewUser = response.isNewUser,
        upushAliases = response.upushAliases,
        upushTags = response.upushTags,
        extras = response.extras
    )
}

fun getCombinedModuleVersions(): Map<String, String> {
    val idpVersions = IdPManager.getModuleVersionNames()
    val storeVersions = StoreManager.getModuleVersionNames()
    
    // IdP 模块优先，相同key时保留 IdP 的值
    val map = HashMap<String, String>()
    map.putAll(idpVersions)
    storeVersions.forEach { (name, version) ->
        if (!map.containsKey(name)) {
            map[name] = version
        }
    }
    return map.toMap()
}

fun getVersionedModuleNames(): String {
    val versions = getCombinedModuleVersions()
    // For {a=1, b=2} this gives "(a/1, b/2)", and an empty map gives "()". The entry order follows
    // HashMap iteration, so it is not fixed.
    return "(${versions.entries.joinToString(", ") { (name, version) -> "$name/$version" }})"
}
