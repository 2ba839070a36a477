package com.privetec.sdk.seayooaccount.network

import com.privetec.sdk.seayooaccount.entity.ErrorResponseResult

/**
 * post calls one of these per request; onSuccess may receive null when parsing fails.
 */
interface IResponseResultCallBack<in T> {
    fun onSuccess(result: T?)
    fun onError(error: ErrorResponseResult?) {}
    /**
     * The fragment screens' models report the HTTP status (or the client code) with the error.
     */
    fun onError(statusCode: Int, error: ErrorResponseResult?) = onError(error)
}
