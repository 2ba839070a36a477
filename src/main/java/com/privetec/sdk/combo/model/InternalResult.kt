/*
 * Sealed result type that holds either a value or an internal error; callers should check
 * isSuccess before calling get or error, because calling the one that does not match the case
 * throws.
 */
package com.privetec.sdk.combo.model

import com.privetec.sdk.combo.model.error.InternalError
import java.util.NoSuchElementException

/**
 * 表示网络请求结果，统一成功与失败。
 */
internal sealed class InternalResult<out T> {
    data class Success<out T>(val result: T) : InternalResult<T>()
    /**
     * Fail extends InternalResult of Nothing, so covariance lets it stand in for a result of any
     * type.
     */
    data class Fail(val error: InternalError) : InternalResult<Nothing>()

    val isSuccess: Boolean
        get() = this is Success

    /**
     * Throws NoSuchElementException on Fail instead of returning null.
     */
    fun get(): T {
        return when (this) {
            is Success -> result
            is Fail -> throw NoSuchElementException("NetworkResult is a failure. Use `getError` function.")
        }
    }

    fun error(): InternalError {
        return when (this) {
            is Success -> throw NoSuchElementException("NetworkResult is a success. Use `get` function.")
            is Fail -> error
        }
    }

    companion object {
        fun <T> success(value: T): Success<T> {
            return Success(value)
        }

        fun fail(error: InternalError): Fail {
            return Fail(error)
        }
    }
}
