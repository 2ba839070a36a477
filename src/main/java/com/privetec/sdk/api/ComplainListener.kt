/*
 * Declares the callback through which a ComplainResult, wrapped in ComboSDKResult, is delivered.
 */
package com.privetec.sdk.api

import com.privetec.sdk.api.model.ComboSDKResult
import com.privetec.sdk.api.model.ComplainResult

/**
 * 异常反馈回调接口
 *
 */
interface ComplainListener {
    fun complain(result: ComboSDKResult<ComplainResult>)
}
