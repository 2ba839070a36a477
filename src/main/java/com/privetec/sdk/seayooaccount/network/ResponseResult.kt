package com.privetec.sdk.seayooaccount.network

/**
 * 接口返回：HTTP 状态码和返回体（成功时是结果，失败时是错误描述），返回体可能为空
 */
data class ResponseResult(val statusCode: Int, val data: String?)
