package com.privetec.sdk.api.model

/**
 * 打开深度链接结果
 *
 * 用于返回打开深度链接的结果。打开成功不返回任何值。此结果主要用于提示打开失败的错误。
 */
class ComboSDKOpenShortLinkResult
