/*
 * Describes a failed server request by URL, status code, server error code, message and trace id.
 * The helper checks compare the error code against fixed constants to separate sign-in refusals
 * from invalid ad tickets.
 */
package com.privetec.sdk.combo.model

/**
 * 请求服务端失败时返回的错误
 * @property url 请求的地址
 */
data class ServerError(
    val url: String = "",
    val statusCode: Int,
    val error: String = "",
    val errorMsg: String = "",
    val traceId: String = "",
    override var cause: Throwable? = null
) : Throwable() {
    companion object {
        // 防沉迷不能登陆的错误码
        const val FANG_CHEN_MI_TIME_RESTRICTED = "fangchenmi_time_restricted"
        const val FANG_CHEN_MI_AGE_RESTRICTED = "fangchenmi_age_restricted"
        const val GAME_AGE_RESTRICTED = "game_age_restricted"
        const val ACCESS_DENIED = "access_denied"

        const val AD_TICKET_INVALID_ERROR = "ad_ticket_invalid"
    }

    /**
     * Uses an exact, case-sensitive match against the four sign-in restriction codes, so an empty
     * error returns false.
     */
    fun isSignInError(): Boolean {
        return error == FANG_CHEN_MI_TIME_RESTRICTED
                || error == FANG_CHEN_MI_AGE_RESTRICTED
                || error == GAME_AGE_RESTRICTED
                || error == ACCESS_DENIED
    }

    fun isRequestAdImpressionError(): Boolean {
        return error == AD_TICKET_INVALID_ERROR
    }

    /**
     * Replaces the data-class form and quotes statusCode even though it is an Int.
     */
    override fun toString(): String {
        return "ServerError(url='$url', statusCode='$statusCode', error='$error', errorMsg='$errorMsg', traceId='$traceId', cause=$cause)"
    }
}
