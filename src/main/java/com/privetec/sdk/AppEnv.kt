/*
 * Holds SDK-wide constants: service base URL, SDK name, version, interval.
 */
package com.privetec.sdk

const val BASE_URL = "https://api.privetec.com"

var SDK_NAME = "Combo"
val SDK_VERSION: String
    get() = "2.20.3"

const val TIME_INTERVAL = 500L
