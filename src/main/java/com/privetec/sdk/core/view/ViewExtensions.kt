/*
 * Wraps view listener callbacks as Flows: collecting installs the listener, and cancelling the
 * collector sets it back to null. Each installation replaces any existing listener, so one
 * collector per view and event kind gets events. conflate keeps only the newest event when the
 * collector lags.
 */
package com.privetec.sdk.core.view

import android.view.MotionEvent
import android.view.View
import android.widget.Adapter
import android.widget.AdapterView
import androidx.annotation.CheckResult
import androidx.annotation.UiThread
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.conflate

/**
 * 视图设置回调监听（单击）
 */
@CheckResult
@UiThread
fun View.clicks(): Flow<Unit> =
    callbackFlow {
        setOnClickListener {
            trySend(Unit)
        }
        awaitClose {
            // Nulling on cancel removes whatever listener is current, including one set elsewhere
            // after collection began.
            setOnClickListener(null)
        }
    }.conflate()

/**
 * AdapterView设置条目回调监听（单击）
 */
@CheckResult
@UiThread
fun <T : Adapter> AdapterView<T>.itemClickEvents(): Flow<AdapterViewItemClickEvent> =
    callbackFlow {
        onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            trySend(AdapterViewItemClickEvent(parent, view, position, id))
        }
        awaitClose {
            onItemClickListener = null
        }
    }.conflate()

/**
 * AdapterView设置条目回调监听（单击）
 */
@CheckResult
@UiThread
fun <T : Adapter> AdapterView<T>.itemClicks(): Flow<Int> =
    callbackFlow {
        // Only the position is emitted; parent, view and id are ignored.
        onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            trySend(position)
        }
        awaitClose {
            onItemClickListener = null
        }
    }.conflate()

/**
 * 视图设置回调监听（长按）
 */
@CheckResult
@UiThread
fun View.longClicks(): Flow<Unit> =
    callbackFlow {
        setOnLongClickListener {
            trySend(Unit)
            // Returning true consumes the long press, so no click is delivered after it.
            true
        }
        awaitClose {
            setOnLongClickListener(null)
        }
    }.conflate()

/**
 * View设置触摸监听器
 */
@CheckResult
@UiThread
fun View.touches(
    handled: (MotionEvent).() -> Boolean = { true }
): Flow<MotionEvent> = callbackFlow {
    setOnTouchListener { _, event ->
        // 手指抬起时调用performClick，以通知可访问性服务触发了“点击”。
        if (event.actionMasked == MotionEvent.ACTION_UP) performClick()
        // Accepted events are emitted and consumed; rejected ones return false, so the view
        // handles them itself.
        if (event.handled()) {
            trySend(event)
            true
        } else {
            false
        }
    }
    awaitClose { setOnTouchListener(null) }
}.conflate()
