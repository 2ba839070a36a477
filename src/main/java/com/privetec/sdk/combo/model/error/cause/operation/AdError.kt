/*
 * Describes an ad operation failure as a data-class Throwable that carries a failure category, the
 * originating module, and the third-party code and message. The category defaults to
 * UNKNOWN_ERROR, and the code and message default to empty strings. getDescription turns the
 * category into user-facing text through getStringById, while toString gives a multi-line dump for
 * logs. The inherited reporting fields extra and enableTracking keep their defaults, null and
 * true, because no arguments are passed to the ThirdPartyError constructor.
 */
package com.privetec.sdk.combo.model.error.cause.operation

import com.privetec.sdk.R
import com.privetec.sdk.combo.model.error.cause.base.ThirdPartyError
import com.privetec.sdk.core.utils.getStringById

/**
 * 广告异常
 *
 * @param type 错误码类型
 * @param moduleName 触发错误的模块，在 [ThirdPartyDefine] 中定义
 * @param thirdPartyCode 三方SDK相关错误码，参考各个模块文档
 * @param thirdPartyMessage 三方SDK返回的内容
 */
data class AdError(val type: ErrorType = ErrorType.UNKNOWN_ERROR,
                   override val moduleName: String,
                   override val thirdPartyCode: String = "",
                   override val thirdPartyMessage: String = "",
                   override val cause: Throwable? = null)
    : ThirdPartyError() {

    /**
     * 错误码类型
     */
    enum class ErrorType {
        /**
         * 无广告，可能是三方返回的无填充情况（比如 [AdError.moduleName] 为 [ThirdPartyDefine.ADS],
         * [thirdPartyCode] 对应三方SDK的无广告）<br>
         */
        NO_AD,

        /**
         * 广告请求错误，可能的原因是参数非法，获取广告错误（比如 [AdError.moduleName] 为 [ThirdPartyDefine.ADS],
         * [thirdPartyCode] 对应三方SDK的请求错误）<br>
         *    1. 广告请求参数非法<br>
         *    2. 展示广告的用户信息或设备信息非法或缺失<br>
         *    3. 获取广告参数错误<br>
         *    4. 没有网络连接<br>
         */
        REQUEST_ERROR,

        /**
         * 请求过于频繁，视频缓存正在返回（比如 [AdError.moduleName] 为 [ThirdPartyDefine.ADS],
         * [thirdPartyCode] 对应三方SDK的请求过于频繁）
         */
        REQUESTS_TOO_OFTEN,

        /**
         * 视频播放失败（比如 [AdError.moduleName] 为 [ThirdPartyDefine.ADS],
         * [thirdPartyCode] 对应三方SDK的视频播放失败）
         */
        VIDEO_PLAY_FAIL,

        /**
         * 广告位ID有问题（比如 [AdError.moduleName] 为 [ThirdPartyDefine.ADS],
         * [thirdPartyCode] 对应三方SDK的广告位ID有问题）<br>
         */
        PLACEMENT_ID_CONFIG_ERROR,

        /**
         * 无法确定类型的错误类型
         */
        UNKNOWN_ERROR,
    }

    /**
     * Replaces the data-class generated string with one field per line; extra and enableTracking
     * are not printed, and a missing cause prints as null.
     */
    override fun toString(): String {
        return "AdError\n" +
                "type = $type\n" +
                "moduleName = '$moduleName'\n" +
                "thirdPartyCode = '$thirdPartyCode'\n" +
                "thirdPartyMessage = '$thirdPartyMessage'\n" +
                "cause = $cause"
    }

    /**
     * Each named category maps to its own string resource and ignores thirdPartyCode. Only
     * UNKNOWN_ERROR reaches the else branch, which appends the code in full-width parentheses when
     * it is not empty, so a code of "40001" yields the unknown-error text followed by "（40001）".
     */
    override fun getDescription(): String {
        val msg = when (type) {
            ErrorType.NO_AD -> getStringById(R.string.combo_ads_unavailable_error)
            ErrorType.REQUEST_ERROR -> getStringById(R.string.combo_ads_request_error)
            ErrorType.REQUESTS_TOO_OFTEN -> getStringById(R.string.combo_ads_throttled_error)
            ErrorType.VIDEO_PLAY_FAIL -> getStringById(R.string.combo_ads_playback_error)
            ErrorType.PLACEMENT_ID_CONFIG_ERROR -> getStringById(R.string.combo_ads_placement_error)
            else -> getStringById(R.string.combo_unknown_error) + if (thirdPartyCode.isEmpty()) "" else "（${thirdPartyCode}）"
        }

        return msg
    }
}
