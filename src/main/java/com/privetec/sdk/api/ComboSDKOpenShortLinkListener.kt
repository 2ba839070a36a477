/*
 * Callback for openShortLink; here both the result and its payload may be null.
 */
package com.privetec.sdk.api

import com.privetec.sdk.api.model.ComboSDKOpenShortLinkResult
import com.privetec.sdk.api.model.ComboSDKResult

interface ComboSDKOpenShortLinkListener {
    fun onOpenShortLink(result: ComboSDKResult<ComboSDKOpenShortLinkResult?>?)
}
