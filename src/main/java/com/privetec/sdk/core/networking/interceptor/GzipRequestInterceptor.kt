/*
 * Compresses outgoing request bodies with GZIP before they are sent. intercept decides whether to
 * compress, rebuilds the request with a "Content-Encoding: gzip" header, and replaces its body
 * with the wrapper built by gzip, which compresses the original bytes only when OkHttp writes the
 * body. Requests that are passed through unchanged go straight to chain.proceed. Compressed ones
 * go through checkAndProceed.
 */
package com.privetec.sdk.core.networking.interceptor

import com.privetec.sdk.core.networking.checkAndProceed
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.Response
import okio.BufferedSink
import okio.GzipSink
import okio.buffer

/**
 * 用于对 HTTP 请求进行 GZIP 压缩的拦截器。
 *
 * [GzipRequestInterceptor] 在客户端将请求体通过 GZIP 进行压缩。一般地，建议只用于请求体较大的情形下进行压缩。
 */
class GzipRequestInterceptor : Interceptor {
    /**
     * @suppress
     */
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Requests with no body, or with a Content-Encoding already set, are passed through
        // untouched, so a body is never compressed twice.
        if (request.body == null || request.header("Content-Encoding") != null) {
            return chain.proceed(request)
        }
        val compressedRequest = request.newBuilder()
            .header("Content-Encoding", "gzip")
            .method(request.method, gzip(request.body!!))
            .build()
        return checkAndProceed(chain, compressedRequest)
    }

    private fun gzip(body: RequestBody): RequestBody {
        return object : RequestBody() {
            override fun contentType(): MediaType? {
                return body.contentType()
            }

            override fun contentLength(): Long {
                // A length of -1 tells OkHttp the size is unknown, so the body is sent with
                // chunked transfer encoding.
                return -1 // We don't know the compressed length in advance!
            }

            @Throws(IOException::class)
            override fun writeTo(sink: BufferedSink) {
                val gzipSink = GzipSink(sink).buffer()
                body.writeTo(gzipSink)
                // Closing the gzip sink writes the GZIP trailer. If it is skipped, the server
                // receives a truncated stream.
                gzipSink.close()
            }
        }
    }
}
