/*
 * Holds suspend tasks until executeAll starts them on the main dispatcher. Every call launches its
 * own coroutine and returns before taking effect, and the mutex guards all access to the task
 * list.
 */
package com.privetec.sdk.combo.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class MethodQueue {
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Main)
    private val tasks = mutableListOf<suspend () -> Unit>()
    private val mutex = Mutex()

    fun enqueue(task: suspend () -> Unit) {
        scope.launch {
            mutex.withLock {
                tasks.add(task)
            }
        }
    }

    fun executeAll() {
        scope.launch {
            mutex.withLock {
                for (task in tasks) {
                    // Each task gets its own child coroutine, so a suspending task does not hold
                    // up the others. Clearing the list right after is fine because each launch has
                    // already captured its task.
                    launch {
                        task()
                    }
                }
                tasks.clear()
            }
        }
    }

    fun removeAll() {
        scope.launch {
            mutex.withLock {
                tasks.clear()
            }
        }
    }
}
