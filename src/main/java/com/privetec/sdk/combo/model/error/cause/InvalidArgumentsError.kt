/*
 * Describes a rejected argument: the error type picks a dedicated message resource, and without
 * one the generic invalid-argument text names the argument.
 */
package com.privetec.sdk.combo.model.error.cause

import com.privetec.sdk.R
import com.privetec.sdk.combo.model.error.cause.base.BaseCause
import com.privetec.sdk.core.utils.getStringById

/**
 * Being a data class, equality and hashCode come from all four constructor properties, including
 * cause.
 */
data class InvalidArgumentsError(
    val argumentName: String,
    val argumentValue: String = "",
    val errorType: ErrorType? = null,
    override val cause: Throwable? = null
) : BaseCause() {
    /**
     * The four listed types each return a fixed string regardless of argumentName; since every
     * enum value has a branch, only a null errorType reaches else.
     */
    override fun getDescription(): String {
        return when (errorType) {
            ErrorType.INVALID_SHORT_LINK -> {
                getStringById(R.string.combo_short_link_invalid_error)
            }

            ErrorType.INVALID_GAME_DATA -> {
                getStringById(R.string.combo_short_link_game_data_error)
            }

            ErrorType.INVALID_ANNOUNCEMENTS_URL -> {
                getStringById(R.string.combo_announcements_url_error)
            }

            ErrorType.INVALID_GIFT_CODE_URL -> {
                getStringById(R.string.combo_gift_code_url_error)
            }

            else -> {
                // The resource must have one format placeholder, which is filled with the argument
                // name. The argumentValue field never appears in the user text, only in toString.
                String.format(getStringById(R.string.combo_invalid_argument_error), argumentName)
            }
        }
    }

    /**
     * Overrides the data-class toString so logs show name, raw value and cause on separate lines;
     * cause prints as null when absent.
     */
    override fun toString(): String {
        return "InvalidArgumentsError" +
                "\nargument = '$argumentName'" +
                "\nvalue = '$argumentValue'" +
                "\ncause = ${cause}"
    }

    enum class ErrorType {
        //无效的短链
        INVALID_SHORT_LINK,

        //无效的游戏数据
        INVALID_GAME_DATA,

        //无效的礼包码链接
        INVALID_GIFT_CODE_URL,

        //无效的公告链接
        INVALID_ANNOUNCEMENTS_URL,
    }
}
