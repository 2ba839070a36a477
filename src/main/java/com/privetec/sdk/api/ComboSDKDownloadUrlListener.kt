/*
 * Callback through which getDownloadUrl delivers its download URL result, wrapped in
 * ComboSDKResult.
 */
package com.privetec.sdk.api

import com.privetec.sdk.api.model.ComboSDKDownloadUrlResult
import com.privetec.sdk.api.model.ComboSDKResult

interface ComboSDKDownloadUrlListener {
    fun onDownloadUrl(result: ComboSDKResult<ComboSDKDownloadUrlResult>)
}
