package com.privetec.sdk.combo.model.error.cause.base

import com.privetec.sdk.combo.model.error.Errors

/**
 * 三方SDK异常
 */
abstract class ThirdPartyError(
        /**
         * 扩展信息，方便上报和调试
         */
        var extra: Map<String, String>? = null,

        /**
         * 是否需要上报，默认需要
         */
        var enableTracking: Boolean = true,
        override val cause: Throwable? = null)
    : BaseCause() {

    /**
     * 返回触发异常的模块名称
     */
    abstract val moduleName: String

    /**
     * 返回异常的三方编码，请参考具体实现类
     */
    abstract val thirdPartyCode: String

    /**
     * 返回异常的三方描述信息，比如Android sdk Log的所有信息，或者Android sdk回调的Toast提示等信息
     */
    abstract val thirdPartyMessage: String

    /**
     * 将内部错误转为[InternalError]
     */
    fun convertInternalError() = Errors.create(this)
}
