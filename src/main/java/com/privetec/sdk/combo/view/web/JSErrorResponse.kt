/*
 * Carries an error string plus optional user and developer messages.
 */
package com.privetec.sdk.combo.view.web

data class JSErrorResponse(
    val error: String,
    val userMessage: String? = null,
    val developerMessage: String? = null
)
