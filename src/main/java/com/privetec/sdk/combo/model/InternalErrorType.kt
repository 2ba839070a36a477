/*
 * Enumerates SDK error categories, each pairing a code string with a string resource for its
 * default message. convertError and convertServerError turn a category into an InternalError whose
 * error field is that code.
 */
package com.privetec.sdk.combo.model

import com.privetec.sdk.R
import com.privetec.sdk.core.utils.getStringById

/**
 * 错误类型枚举类。
 *
 * @property value 错误码
 * @property resId 错误码与错误描述的映射(R.string.combosdk_error_xxx)
 */
enum class InternalErrorType(val value: String, private val resId: Int) {
    /**
     * In every entry the code string equals the constant's name.
     */
    UNKNOWN_ERROR("UNKNOWN_ERROR", R.string.combosdk_error_unknown),
    USER_CANCELLED("USER_CANCELLED", R.string.combosdk_error_user_cancel),
    NETWORK_ERROR("NETWORK_ERROR", R.string.combosdk_error_network_error),
    INVALID_ARGUMENTS("INVALID_ARGUMENTS", R.string.combosdk_error_invalid_arguments),
    SERVER_ERROR("SERVER_ERROR", R.string.combosdk_error_server_error),
    INVALID_CONFIGURATION("INVALID_CONFIGURATION", R.string.combosdk_error_invalid_configuration),
    GET_PARAMETERS_ERROR(
        "GET_PARAMETERS_ERROR",
        R.string.combosdk_error_get_parameters_error
    ),
    THIRD_PARTY_ERROR("THIRD_PARTY_ERROR", R.string.combosdk_error_third_party_error),
    STORE_ERROR("STORE_ERROR", R.string.combosdk_error_store_error),
    SYSTEM_ERROR("SYSTEM_ERROR", R.string.combosdk_error_system_error);

    /**
     * 根据当前错误类型构造对应的 InternalError
     */
    fun convertError(
        message: String? = null,
        details: String? = null,
        cause: Throwable? = null
    ): InternalError {
        // A null message falls back to the localized resource text, so callers pass a message only
        // to override it.
        return InternalError(value, message ?: getStringById(resId), details, cause)
    }

    /**
     * 根据当前错误类型构造对应的 InternalError, 且指定错误来源为serverError
     */
    fun convertServerError(message: String? = null, serverError: ServerError): InternalError {
        // Details are left null and the ServerError becomes the cause, which isSignInError and
        // isRequestAdImpressionError inspect.
        return InternalError(value, message ?: getStringById(resId), cause = serverError)
    }
}
