/*
 * Holds the timeout constants, in seconds, that ApiClient and HttpDns use, plus small helpers for
 * cancelling Retrofit calls, closing unwanted responses inside interceptors, checking success
 * strictly and reading bodies from coroutines.
 */
@file:JvmName("ApiClientKt")

package com.privetec.sdk.core.networking

import com.privetec.sdk.combo.utils.LogUtils
import com.privetec.sdk.core.utils.resumeIfActive
import java.util.Collections
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response as RetrofitResponse

const val DEFAULT_CONNECT_TIMEOUT = 15L
const val DEFAULT_REQUEST_TIMEOUT = 20L
const val DEFAULT_READ_TIMEOUT = 15L
const val DEFAULT_WRITE_TIMEOUT = 15L
const val DEFAULT_DNS_TIMEOUT = 20L

/**
 * 取消网络请求，并返回请求是否已被取消。
 */
fun <T> cancel(call: Call<T>): Boolean {
    call.cancel()
    return call.isCanceled
}

/* 非成功且 http-code 不在 400..599 内的 response（如重定向）会被关闭 */
fun checkAndProceed(chain: Interceptor.Chain, request: Request): Response {
    val response = chain.proceed(request)
    val code = response.code
    // A 302 is neither successful nor in 400..599, so it is closed but still returned; a 200 or
    // 404 comes back open.
    if (code !in 400..599 && !response.isSuccessful) response.close()
    return response
}


fun RetrofitResponse<ResponseBody>.isSuccess(): Boolean {
    LogUtils.debug({ "HttpClient" }, {
        "response isSuccessful: ${this.isSuccessful}, http-code: ${this.code()}, message: " +
                "${this.message()} ."
    })
    // A 201 or 204 counts as failure here even though isSuccessful is true.
    return this.isSuccessful && this.code() == 200;

}

suspend fun RetrofitResponse<ResponseBody>.responseString(): String? = suspendCancellableCoroutine {
    // body() is null for non-2xx responses, which gives null; string() reads and closes the body,
    // so it can be read only once.
    it.resumeIfActive(body()?.string())
}

fun <T> List<T>.toImmutableList() = Collections.unmodifiableList<T>(toMutableList())
