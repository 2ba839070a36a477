/*
 * Formats the given language as an "Accept-Language:" text line when invoked.
 */
package com.privetec.sdk.combo.networking

internal class GetCommonHeadersLangLog(private val lang: String) : () -> String {
    override fun invoke(): String {
        return "Accept-Language:$lang"
    }
}
