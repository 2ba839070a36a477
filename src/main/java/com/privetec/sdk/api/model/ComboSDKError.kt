package com.privetec.sdk.api.model

/**
 * ComboSDK相关接口调用中的错误
 *
 * @property error 错误类型
 * @property message 错误信息描述
 * @property detailMessage 错误的详细描述
 */
class ComboSDKError(val error: String, val message: String, val detailMessage: String) {
    /**
     * As a plain class it has no generated toString, so this is its only readable form. The error
     * field is shown as "code".
     */
    override fun toString(): String {
        return "ComboSDKError: " +
                "code = $error, " +
                "message = '$message' " +
                "detailMessage =  '$detailMessage' "
    }
}
