/*
 * A data class that carries caller location details for log output.
 */
package com.privetec.sdk.combo.utils

data class StackTrace(
    val className: String,
    val methodName: String,
    val lineNumber: Int,
    val domain: String,
    val simpleClassName: String
)
