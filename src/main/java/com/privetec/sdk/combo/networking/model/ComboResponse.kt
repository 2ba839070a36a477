/*
 * Pairs an InternalResult with a trace id (empty by default) and an optional status code; data,
 * isSuccess and error simply delegate to that result.
 */
package com.privetec.sdk.combo.networking.model

import com.privetec.sdk.combo.model.InternalResult
import com.privetec.sdk.combo.model.error.InternalError

internal data class ComboResponse<T>(
    val result: InternalResult<T>,
    val traceId: String = "",
    val statusCode: Int? = null
) {
    val data: T
        get() = result.get()

    fun isSuccess(): Boolean {
        return result.isSuccess
    }

    fun error(): InternalError {
        return result.error()
    }
}
