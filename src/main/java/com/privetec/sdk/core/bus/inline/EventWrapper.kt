/*
 * Binds one host to one FlowWrapper and calls the callback with the host and each value the flow
 * emits. register starts a collecting coroutine and keeps its Job, unregister cancels that Job,
 * and the completion handler then clears host, owner and job. post emits into the same flow after
 * an optional delay.
 */
package com.privetec.sdk.core.bus.inline

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStateAtLeast
import com.privetec.sdk.core.utils.LogUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class EventWrapper(
    val hostClass: String,
    val flow: FlowWrapper<Any?>,
    val callback: (Any, Any?) -> Unit,
) {
    var host: Any? = null
        private set
    private var job: Job? = null
    private var owner: LifecycleOwner? = null

    fun register(host: Any) {
        this.host = host
        if (host is LifecycleOwner) {
            owner = host
        }
        // Lifecycle owners only receive events while at least STARTED; other hosts collect globally.
        job = (owner?.lifecycleScope?.launch {
            val flow = flow
            // The block pauses while the lifecycle is below STARTED and is cancelled on DESTROYED,
            // which completes the job.
            owner?.lifecycle?.whenStateAtLeast(Lifecycle.State.STARTED) {
                flow.flow.collect {
                    LogUtils.d({ "FlowBusTag" }, { "register by lifecycleScope: ${this@EventWrapper}" })
                    callback(host, it)
                }
            }
        } ?: GlobalScope.launch {
            val flow = flow
            flow.flow.collect {
                LogUtils.d({ "FlowBusTag" }, { "register by GlobalScope: ${this@EventWrapper}" })
                callback(host, it)
            }
        }).also { launched ->
            launched.invokeOnCompletion {
                LogUtils.d({ "FlowBusTag" }, { "register: ${this@EventWrapper}" })
                this@EventWrapper.host = null
                owner = null
                job = null
            }
        }
    }

    fun unregister() {
        LogUtils.d({ "FlowBusTag" }, { "unregister : ${host?.javaClass?.name} from : ${flow.event}" })
        job?.cancel()
    }

    fun <T> post(data: T, delay: Long = 0) {
        (owner?.lifecycleScope ?: GlobalScope).launch {
            delay(delay)
            flow.emit(data)
        }
    }

    override fun toString(): String {
        return "EventWrapper(flow=$flow, host=$host)"
    }

}
