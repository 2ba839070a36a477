/*
 * Describes an SDK initialization failure as a data-class Throwable with a category, defaulting to
 * CONFIGURATION_ERROR, plus the originating module and the third-party code and message.
 * getDescription resolves the category's text with getStringById and then adds the code, and
 * toString gives a multi-line dump for logs.
 */
package com.privetec.sdk.combo.model.error.cause.operation

import com.privetec.sdk.R
import com.privetec.sdk.combo.model.error.cause.base.ThirdPartyError
import com.privetec.sdk.core.utils.getStringById

/**
 * 初始化SDK错误
 *
 * @param type 错误码类型
 * @param moduleName 触发错误的模块，在 [ThirdPartyDefine] 中定义
 * @param thirdPartyCode 三方SDK相关错误码，参考各个模块文档
 * @param thirdPartyMessage 三方SDK返回的内容
 */
data class SetupError(val type: ErrorType = ErrorType.CONFIGURATION_ERROR,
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
         * 配置错误（比如 [SetupError.moduleName] 为 [ThirdPartyDefine.SETUP],
         * [thirdPartyCode] 对应三方SDK的相关错误码）<br>
         *    1. 必要的参数没有配置或配置不正确<br>
         *    2. 发生网络错误<br>
         */
        CONFIGURATION_ERROR,

        /**
         * 连接超时，通常是没安装 ComboServiceSDK，没有安装Seadroid
         * （比如 [SetupError.moduleName] 为 [ThirdPartyDefine.SETUP],
         * [thirdPartyCode] 对应三方SDK的相关错误码）<br>
         */
        CORE_SERVICE_CONNECTION_FAIL,

        /**
         * 没有安装Seadroid（比如 [SetupError.moduleName] 为 [ThirdPartyDefine.SETUP],
         * [thirdPartyCode] 对应三方SDK的相关错误码）<br>
         */
        CORE_SERVICE_NOT_INSTALLED,
    }

    override fun toString(): String {
        return "SetupError\n" +
                "type = $type\n" +
                "moduleName = '$moduleName'\n" +
                "thirdPartyCode = '$thirdPartyCode'\n" +
                "thirdPartyMessage = '$thirdPartyMessage'\n" +
                "cause = $cause"
    }

    override fun getDescription(): String {
        // The when has no else branch and is used as a value, so it must stay exhaustive: a new
        // ErrorType constant will not compile until it gets a branch here.
        val msg = when (type) {
            ErrorType.CONFIGURATION_ERROR -> getStringById(R.string.combo_sdk_init_error)
            ErrorType.CORE_SERVICE_CONNECTION_FAIL -> getStringById(R.string.combo_core_service_connect_error)
            ErrorType.CORE_SERVICE_NOT_INSTALLED -> getStringById(R.string.combo_core_service_not_installed_error)
        }

        // Unlike AdError and LoginError, this appends the code for every category. A non-empty
        // code "-1" with CORE_SERVICE_NOT_INSTALLED yields that text followed by "（-1）", and an
        // empty code leaves the text unchanged.
        return StringBuilder(msg).apply {
            if (thirdPartyCode.isNotEmpty()) {
                append("（${thirdPartyCode}）")
            }
        }.toString()
    }
}
