/*
 * Builds a shared OkHttpClient and a Retrofit instance on top of it, then hands out Retrofit
 * service implementations. Both are built on first access to the object, so an application context
 * must already be available by then. The client caches responses on disk, logs bodies only when
 * logging is enabled, retries, applies fixed timeouts and resolves names through HttpDns with its
 * own deadline.
 */
package com.privetec.sdk.core.networking

import com.privetec.sdk.combo.utils.Logcat
import com.privetec.sdk.core.networking.interceptor.NetworkInterceptor
import com.privetec.sdk.core.networking.interceptor.RedirectInterceptor
import com.privetec.sdk.core.networking.interceptor.RetryInterceptor
import com.privetec.sdk.core.utils.ApplicationContextProvider
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit

object ApiClient {

    const val tag = "ApiClient# "

    /**
     * Called with no extra interceptors, so the forEach loop below adds nothing here.
     */
    private val okHttpClient = buildClient()

    private val retrofit = Retrofit.Builder()
        .baseUrl("https://api.service.example")
        .client(okHttpClient)
        .build()

    private fun buildClient(interceptors: List<Interceptor> = emptyList()): OkHttpClient {
        val builder: OkHttpClient.Builder = OkHttpClient().newBuilder()
        // The !! makes object initialisation fail if no application context has been captured yet.
        val cacheDir = File(ApplicationContextProvider.autoContext!!.cacheDir, "http_cache")
        // Only 1024 is converted to Long, but the product is still Long: 52,428,800 bytes, or 50
        // MiB.
        builder.cache(Cache(cacheDir, 50 * 1024 * 1024.toLong()))

        interceptors.forEach {
            when (it) {
                is NetworkInterceptor -> builder.addNetworkInterceptor(it)
                else -> builder.addInterceptor(it)
            }
        }

        val loggingInterceptor = HttpLoggingInterceptor(HttpLoggingInterceptor.Logger.DEFAULT)
        loggingInterceptor.level = when (Logcat.isLogEnable()) {
            true -> HttpLoggingInterceptor.Level.BODY
            false -> HttpLoggingInterceptor.Level.NONE
        }
        // Application interceptors run in the order they are added, so logging sees the request
        // before the retry and redirect steps, and the final response after them.
        builder.addInterceptor(loggingInterceptor)

        builder.addInterceptor(RetryInterceptor(retryInterval = 1000L))
        builder.retryOnConnectionFailure(true)
            .connectTimeout(DEFAULT_CONNECT_TIMEOUT, TimeUnit.SECONDS)
            .callTimeout(DEFAULT_REQUEST_TIMEOUT, TimeUnit.SECONDS)
            .readTimeout(DEFAULT_READ_TIMEOUT, TimeUnit.SECONDS)
            .writeTimeout(DEFAULT_WRITE_TIMEOUT, TimeUnit.SECONDS)
            .dns(HttpDns(DEFAULT_DNS_TIMEOUT, TimeUnit.SECONDS))

        // OkHttp's own redirect following is off, so 3xx responses reach RedirectInterceptor
        // instead.
        builder.followRedirects(false)
        builder.addInterceptor(RedirectInterceptor())
        return builder.build()
    }

    /**
     * Retrofit returns a proxy for the interface; every service shares the same client, cache and
     * interceptors.
     */
    fun <T : Any> createService(clazz: Class<T>): T {
        return retrofit.create(clazz)
    }
}
