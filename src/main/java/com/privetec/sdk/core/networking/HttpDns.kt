/*
 * Resolves host names for OkHttp with the system resolver, bounding each lookup by a deadline by
 * running it on a new single-thread executor. Any failure, including a timeout, is rethrown as
 * DnsLookupException with the original exception as its cause.
 */
package com.privetec.sdk.core.networking

import java.net.InetAddress
import java.net.UnknownHostException
import java.util.concurrent.Executors
import java.util.concurrent.FutureTask
import java.util.concurrent.TimeUnit
import okhttp3.Dns

internal class HttpDns(
    private val timeout: Long,
    private val unit: TimeUnit,
) : Dns {

    @Throws(UnknownHostException::class)
    override fun lookup(hostname: String): List<InetAddress> {
        return try {
            val task = FutureTask {
                InetAddress.getAllByName(hostname).asList()
            }
            val service = Executors.newSingleThreadExecutor()
            service.execute(task)
            // shutdown still lets the submitted task finish, and then the thread exits; a lookup
            // that timed out keeps running there.
            service.shutdown()
            // With ApiClient's 20 seconds, a slower lookup throws TimeoutException, which is
            // caught below.
            task.get(timeout, unit)
        } catch (e: Exception) {
            val exception: UnknownHostException =
                DnsLookupException("Broken system behaviour for dns lookup of $hostname")
            exception.initCause(e)
            throw exception
        }
    }
}
