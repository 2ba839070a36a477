/*
 * An UnknownHostException subtype for failed DNS lookups; its string form also prints the cause.
 */
package com.privetec.sdk.core.networking

import java.net.UnknownHostException

/**
 * 指示 dns 解析错误
 */
internal class DnsLookupException :
    UnknownHostException {
    constructor(message: String) : super(message)

    override fun toString(): String {
        return super.toString() + "\nCause: " + cause
    }
}
