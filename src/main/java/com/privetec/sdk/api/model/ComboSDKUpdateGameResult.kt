package com.privetec.sdk.api.model

/**
 * 更新版本的结果。
 *
 * 更新版本不会回调该类型的结果，此结果主要用于提示更新版本的错误。
 */
class ComboSDKUpdateGameResult
