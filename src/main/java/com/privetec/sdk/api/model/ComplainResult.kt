package com.privetec.sdk.api.model

/**
 * 打开投诉入口的结果。
 *
 * 打开投诉入口不返回任何值，此结果主要用于提示打开入口的错误。
 */
class ComplainResult
