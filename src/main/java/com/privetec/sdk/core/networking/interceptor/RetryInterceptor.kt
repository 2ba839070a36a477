/*
 * Resends a request while the server answers with a 5xx status, up to maxRetry extra attempts.
 * Each retry runs on the shared scheduler thread after retryInterval milliseconds, while the
 * calling thread blocks waiting for the result. The last response is returned whatever its code.
 * With maxRetry 5 and a server that always fails, the request is sent 6 times and the sixth 5xx
 * response is returned.
 */
package com.privetec.sdk.core.networking.interceptor

import java.io.IOException
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.Response

/**
 * HTTP 请求重试的拦截器。
 *
 * [RetryInterceptor]
 * - 当请求失败（服务器5xx错误）时进行重试
 * - 支持配置最大重试次数
 * - 支持配置重试间隔
 *
 * 使用方式：
 * ```kotlin
 * val interceptor = RetryInterceptor(5, TimeUnit.SECONDS.toMillis(1))
 * ```
 *
 * 注意：服务器错误才重试，其他错误不重试
 */
class RetryInterceptor(
    private val maxRetry: Int = 5,
    private val retryInterval: Long = 0L
) : Interceptor {
    private val tag = "DefaultInterceptor #"

    /**
     * @suppress
     */
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder().build()
        var response = chain.proceed(request)
        var retryCount = 0
        // 如果是服务器错误 (5xx)，进行最多 maxRetry 次的重试
        while (response.code in 500..599 && retryCount < maxRetry) {
            // The failed response is closed before the next attempt so its connection can be
            // reused.
            retryCount++
            response.close()
            // The retry runs on the scheduler thread rather than the caller's. With retryInterval
            // 0, it is queued to run at once.
            val delayedResponse = scheduler.schedule(
                Callable {
                    chain.proceed(request)
                },
                retryInterval,
                TimeUnit.MILLISECONDS
            )
            try {
                // get blocks until the attempt finishes. Any exception thrown by chain.proceed
                // arrives wrapped in an ExecutionException and is rethrown here as an IOException.
                response = delayedResponse.get()
            } catch (e: Exception) {
                throw IOException("Retry failed", e)
            }
        }

        return response
    }

    companion object {
        /**
         * This is one thread shared by every RetryInterceptor instance, so delayed retries from
         * concurrent calls run one after another.
         */
        val scheduler: ScheduledExecutorService =
            Executors.newSingleThreadScheduledExecutor()
    }
}
