package com.privetec.sdk.core.networking.interceptor

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 添加自定义 HTTP 请求头的拦截器。
 *
 * [HeaderInterceptor]
 * - 将传入的头参数添加到每个请求中
 *
 * 使用方式：
 * ```kotlin
 * val headers = mapOf("Custom-Header" to "Value")
 * val interceptor = HeaderInterceptor(headers)
 * ```
 */
open class HeaderInterceptor(private val headers: Map<String, Any>) : Interceptor {

    /**
     * @suppress
     */
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val requestBuilder = chain.request().newBuilder()
        for (header in headers) {
            requestBuilder.addHeader(header.key, header.value.toString())
        }
        return chain.proceed(requestBuilder.build())
    }
}
