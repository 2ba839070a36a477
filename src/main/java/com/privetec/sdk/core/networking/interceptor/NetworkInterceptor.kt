package com.privetec.sdk.core.networking.interceptor

import okhttp3.Interceptor

/**
 * Marks an interceptor that ApiClient adds on the network layer (addNetworkInterceptor) instead of
 * as an application interceptor.
 */
interface NetworkInterceptor : Interceptor
