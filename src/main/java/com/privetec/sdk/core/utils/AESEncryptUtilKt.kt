/*
 * Shortcut extensions that decrypt or encrypt a string with the default secrets.
 */
@file:JvmName("AESEncryptUtilKt")

package com.privetec.sdk.core.utils

fun String.toPlainContent(): String {
    return AESEncryptUtil.decryptBase64(this)
}

fun String.toSecretContent(): String {
    return AESEncryptUtil.encryptBase64(this)
}
