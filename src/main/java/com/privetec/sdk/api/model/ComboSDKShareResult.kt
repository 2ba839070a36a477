package com.privetec.sdk.api.model

/**
 * 打开社交分享入口的结果。
 *
 * 打开社交分享入口不返回任何值。此结果主要用于提示打开入口的错误。
 */
class ComboSDKShareResult
