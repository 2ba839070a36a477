/*
 * Initialization failure cause whose description is the generic init-error string followed by the
 * enum's numeric code.
 */
package com.privetec.sdk.combo.model.error.cause

import com.privetec.sdk.R
import com.privetec.sdk.combo.model.error.cause.base.BaseCause
import com.privetec.sdk.core.utils.getStringById

class InitializedError(val errorType: ErrorType, override val cause: Throwable? = null) :
    BaseCause() {

    override fun getDescription(): String {
        // For example UNINITIALIZED appends （2003）, in full-width parentheses, directly after the
        // resource text.
        return getStringById(R.string.combo_sdk_init_error) + "（${errorType.code}）"
    }

    enum class ErrorType(val code: Int) {
        //配置文件不存在
        CONFIGURATION_FILE_IS_NOT_EXIST(2001),

        //读取配置文件失败
        CONFIGURATION_FILE_LOAD_FAILED(2002),

        //未初始化
        UNINITIALIZED(2003),
    }
}
