/*
 * Small coroutine helpers for delayed launching and guarded resuming.
 */
package com.privetec.sdk.core.utils

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

fun CoroutineScope.postDelayed(
    timeMillis: Long,
    block: suspend () -> Unit
) = launch {
    delay(timeMillis)
    block()
}

fun <T> CancellableContinuation<T>.resumeIfActive(value: T) {
    // This guard avoids an IllegalStateException from resuming a continuation that has already
    // completed.
    if (isActive) {
        resume(value)
    }
}
