/*
 * Maps a network failure to user text: connectivity is checked first, then the cause's exception
 * type selects a specific message, with a generic network error as fallback.
 */
package com.privetec.sdk.combo.model.error.cause

import com.privetec.sdk.R
import com.privetec.sdk.combo.model.error.cause.base.BaseCause
import com.privetec.sdk.core.utils.ApplicationContextProvider
import com.privetec.sdk.core.utils.NetworkUtils
import com.privetec.sdk.core.utils.getStringById

import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.SocketException
import java.net.UnknownHostException

import javax.net.ssl.SSLException

data class NetWorkError(val url: String = "", override val cause: Throwable? = null) :
    BaseCause() {

    override fun getDescription(): String {
        // Requires ApplicationContextProvider to hold a context; if it is null the !! throws
        // before any message is chosen.
        val context = ApplicationContextProvider.autoContext!!
        // When the device is offline this message wins even if cause names a more specific
        // failure.
        if (!NetworkUtils.isConnected(context)) {
            return getStringById(R.string.combo_internet_disconnected_error)
        }
        return if (null != cause) {
            // Branch order matters: ConnectException is a SocketException subclass, so it must be
            // tested before SocketException; SocketTimeoutException is caught by the
            // InterruptedIOException branch.
            when (cause) {
                is InterruptedIOException -> {
                    getStringById(R.string.combo_request_timeout_error)
                }

                is ConnectException -> {
                    getStringById(R.string.combo_tcp_error)
                }

                is SocketException -> {
                    getStringById(R.string.combo_network_changed_error)
                }

                is SSLException -> {
                    getStringById(R.string.combo_tls_error)
                }

                is UnknownHostException -> {
                    getStringById(R.string.combo_dns_error)
                }

                else -> {
                    getStringById(R.string.combo_network_error)
                }
            }
        } else {
            getStringById(R.string.combo_network_error)
        }
    }

    override fun toString(): String {
        return "NetWorkError" +
                "\nurl = '$url'" +
                "\ncause = ${cause}"
    }
}
