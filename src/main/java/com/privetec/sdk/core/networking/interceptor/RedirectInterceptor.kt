/*
 * Turns a 302 redirect into a 200 JSON response that carries the redirect target. The request is
 * sent first, and only the response that comes back is inspected. Other status codes, other
 * redirect codes such as 301 or 307, and 302 responses with no or empty Location are returned as
 * they are.
 */
package com.privetec.sdk.core.networking.interceptor

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

/**
 * 处理 HTTP 重定向的拦截器。
 *
 * [RedirectInterceptor] 主要用于：
 * - 拦截 HTTP 302 重定向响应
 * - 将重定向响应的"Location"转换为 JSON 格式
 */
class RedirectInterceptor : Interceptor {
    /**
     * @suppress
     */
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val originalResponse = chain.proceed(request)

        // 检查是否是重定向响应（状态码302）
        if (originalResponse.isRedirect && originalResponse.code == 302) {
            // Only the first Location header value is read.
            val location = originalResponse.header("Location")
            println("拦截到重定向链接: $location")

            // 检查 location 是否为空
            if (!location.isNullOrEmpty()) {
                // 构造新的 JSON 响应体，转义反斜杠和引号
                val escapedLocation = location.replace("\\", "\\\\").replace("\"", "\\\"")
                // Backslashes and quotes are escaped so the value stays a valid JSON string. For
                // example, Location a"b becomes {"web_url": "a\"b"}.
                val jsonResponse = "{\"web_url\": \"$escapedLocation\"}"
                val responseBody = jsonResponse.toResponseBody("application/json; charset=utf-8".toMediaTypeOrNull())

                // 创建新的响应，状态码改为200，Body为上述 JSON
                originalResponse.close()
                // The original response is closed before it is rebuilt, so its body is released.
                // newBuilder keeps the original request, protocol and headers, and only the code
                // and body are replaced.
                val modifiedResponse = originalResponse.newBuilder()
                    .code(200) // 修改状态码为200
                    .body(responseBody)
                    .build()

                return modifiedResponse
            }
        }

        // 如果不是目标请求，按原逻辑处理
        return originalResponse
    }
}
