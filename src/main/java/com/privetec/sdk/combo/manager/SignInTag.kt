/*
 * Lazy log-tag supplier that yields the same string as SignInFailTag.
 */
package com.privetec.sdk.combo.manager

internal val SignInTag = { "IdPManager" }
