/*
 * Pairs a data URL's optional media type with its payload bytes.
 */
package com.dralanix.uniwebview.internal.obfuscated

internal data class ParsedDataUrl(
    val mediaType: String?,
    val data: ByteArray
)
