/*
 * Callbacks delivering a download URL string, or an InternalError when that fails.
 */
package com.privetec.sdk.combo

import com.privetec.sdk.combo.model.error.InternalError

interface DownloadUrlListener {
    fun onDownloadUrl(url:String)
    fun onDownloadUrlFail(error: InternalError)
}
