package com.privetec.sdk.api.model

import java.util.NoSuchElementException

/**
 * ComboSDK 相关操作的结果。
 *
 * 如操作成功，可通过 [get] 方法获取结果值；如操作失败，可通过 [error] 获取错误信息。
 */
sealed class ComboSDKResult<out T> {
    /**
     * 操作成功，包含成功的值。
     *
     * @property value 操作成功的结果值
     */
    data class Success<out T>(val value: T) : ComboSDKResult<T>()

    /**
     * 操作失败，包含错误信息。
     *
     * @property error 操作失败的错误信息：[ComboSDKError]
     */
    data class Fail(val error: ComboSDKError) : ComboSDKResult<Nothing>()

    companion object {
        /**
         * The return type is Success<T>, not the base type, so callers can read value directly
         * without a cast or get().
         */
        fun <T> success(value: T): Success<T> {
            return Success(value)
        }

        /**
         * Fail extends ComboSDKResult<Nothing>, and T is declared out, so this one value fits any
         * ComboSDKResult<T> without a type argument.
         */
        fun fail(error: ComboSDKError): Fail {
            return Fail(error)
        }
    }

    /**
     * 判断操作是否成功。
     *
     * @return 成功为 true，失败为 false
     */
    fun isSuccess(): Boolean = this is Success

    /**
     * 获取操作成功时的结果值。
     *
     * 确保在操作成功后才调用此方法。
     *
     * @return 操作成功时的结果值
     */
    fun get(): T = when (this) {
        is Success -> value
        is Fail -> throw NoSuchElementException("ComboSDKResult is a failure. Use `getError` function.")
    }

    /**
     * 获取操作失败时的错误信息。
     *
     * 确保在操作失败后才调用此方法。
     *
     * @return 操作失败时的错误信息:[ComboSDKError]
     */
    fun error(): ComboSDKError = when (this) {
        is Success -> throw NoSuchElementException("ComboSDKResult is a success. Use `get` function.")
        is Fail -> error
    }
}
