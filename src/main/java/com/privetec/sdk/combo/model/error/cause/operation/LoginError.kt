/*
 * Describes a login failure as a data-class Throwable that holds a failure category, the
 * originating module, and the third-party code and message, with UNKNOWN_ERROR as the default
 * category. getDescription maps the category to user-facing text through getStringById, and
 * toString produces a multi-line log dump. Equality and hashing come from the data class, so they
 * cover only the primary constructor properties and not the inherited extra and enableTracking.
 */
package com.privetec.sdk.combo.model.error.cause.operation

import com.privetec.sdk.R
import com.privetec.sdk.combo.model.error.cause.base.ThirdPartyError
import com.privetec.sdk.core.utils.getStringById

/**
 * 用户登录异常
 *
 * @param type 错误码类型
 * @param moduleName 触发错误的模块，在 [ThirdPartyDefine] 中定义
 * @param thirdPartyCode 三方SDK相关错误码，参考各个模块文档
 * @param thirdPartyMessage 三方SDK返回的内容
 */
data class LoginError(val type: ErrorType = ErrorType.UNKNOWN_ERROR,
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
         * 不支持指定的登录方式，默认只支持游客、微信、微博、游戏互动 （比如 [LoginError.moduleName] 为 [ThirdPartyDefine.ACCOUNT],
         * [thirdPartyCode] 对应三方SDK提供的登录方式）<br>
         *    1. 不支持该登录方式<br>
         *    2. 没有安装微信、微博、游戏互动APP<br>
         */
        FEATURE_NOT_AVAILABLE,

        /**
         * 必须开启实名认证才能展示登录界面（比如 [LoginError.moduleName] 为 [ThirdPartyDefine.ACCOUNT],
         * [thirdPartyCode] 对应三方SDK的相关错误码）<br>
         *    1. 渠道包没有实名能力<br>
         */
        REAL_NAME_NOT_SUPPORT,

        /**
         * 用户触发防沉迷（比如 [LoginError.moduleName] 为 [ThirdPartyDefine.ACCOUNT],
         * [thirdPartyCode] 对应三方SDK的相关错误码）<br>
         *    1. 用户未成年，登录被拦截<br>
         */
        USER_TRIGGER_ANTI_ADDICTION,

        /**
         * 账户验证失败（比如 [LoginError.moduleName] 为 [ThirdPartyDefine.ACCOUNT],
         * [thirdPartyCode] 对应三方SDK的相关错误码）<br>
         *    1. 账号已经过期<br>
         */
        ACCOUNT_INVALID,

        /**
         * 连接Seadroid服务失败（比如 [LoginError.moduleName] 为 [ThirdPartyDefine.ACCOUNT],
         * [thirdPartyCode] 对应三方SDK的相关错误码）<br>
         */
        CORE_SERVICE_CONNECTION_FAIL,

        /**
         * 用户性别和年龄限制不允许游戏使用
         */
        GAME_AGE_RESTRICTED,

        /**
         * 用户中心点击取消进行授权时抛出的异常
         */
        THIRD_PARTY_AUTHORIZATION_DENIED,

        /**
         * 用户调用游客账号绑定第三方账号时，判定当前游客身份不合法。
         * 此问题如无法排查和解决，增加前置流程（用户首次点击登录时，展示游客登录）
         */
        THIRD_PARTY_AUTHORIZATION_FAILED_ERROR,

        /**
         * 未安装使用的三方应用，登录无法使用
         */
        THIRD_PARTY_APP_NOT_INSTALLED,

        /**
         * 无法确定类型的错误类型
         */
        UNKNOWN_ERROR,
    }

    /**
     * Lists one field per line for logs; extra and enableTracking are omitted.
     */
    override fun toString(): String {
        return "LoginError\n" +
                "type = $type\n" +
                "moduleName = '$moduleName'\n" +
                "thirdPartyCode = '$thirdPartyCode'\n" +
                "thirdPartyMessage = '$thirdPartyMessage'\n" +
                "cause = $cause"
    }

    /**
     * Categories that have a branch return only their resource text. GAME_AGE_RESTRICTED,
     * THIRD_PARTY_APP_NOT_INSTALLED and UNKNOWN_ERROR have no branch and fall to the else branch,
     * which shows the unknown-error text plus the code in full-width parentheses when the code is
     * non-empty.
     */
    override fun getDescription(): String {
        return when (type) {
            ErrorType.FEATURE_NOT_AVAILABLE -> getStringById(R.string.combo_unsupported_login_method_error)
            ErrorType.REAL_NAME_NOT_SUPPORT -> getStringById(R.string.combo_real_name_required_error)
            ErrorType.USER_TRIGGER_ANTI_ADDICTION -> getStringById(R.string.combo_fangchenmi_error)
            ErrorType.CORE_SERVICE_CONNECTION_FAIL -> getStringById(R.string.combo_core_service_connect_error)
            // ACCOUNT_INVALID and THIRD_PARTY_AUTHORIZATION_FAILED_ERROR share the same
            // expired-credential text, so the description alone cannot tell them apart; the type
            // field and toString still keep them distinct.
            ErrorType.ACCOUNT_INVALID -> getStringById(R.string.combo_credential_expired_error)
            ErrorType.THIRD_PARTY_AUTHORIZATION_FAILED_ERROR -> getStringById(R.string.combo_credential_expired_error)
            ErrorType.THIRD_PARTY_AUTHORIZATION_DENIED -> getStringById(R.string.combo_third_party_authorization_denied)
            else -> getStringById(R.string.combo_unknown_error) + if (thirdPartyCode.isEmpty()) "" else "（${thirdPartyCode}）"
        }
    }
}
