/*
 * Limits a report action to at most threshold runs per preferences file within a rolling ten-day
 * window. recordReportTimestamp reads the stored set of System.nanoTime stamps for the given
 * filename, drops out-of-window stamps from a copy and counts the rest. If the count is below
 * threshold, it appends the current stamp and saves the set through putPayReportTimeSet. Only then
 * does it run reportAction on the same IO coroutine. Otherwise nothing is written.
 */
package com.privetec.sdk.core.utils

import com.privetec.sdk.SDK_NAME
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object DataReportUtils {
    private const val TAG = "DataReportUtils"
    private const val PAY_REPORT_TIME = "reportTimeSet"
    /**
     * Each filename passed in is appended to this prefix and gets its own preferences file, so
     * limits are counted separately per filename.
     */
    private val SP_FILE_NAME = "pre__${SDK_NAME}_plugin_"
    /**
     * Ten days in nanoseconds is 864,000 s × 10^9 = 8.64 × 10^14, the same unit as the
     * System.nanoTime stamps it is compared with.
     */
    private const val TEN_DAY = 10L * 24 * 60 * 60 * 1000 * 1000 * 1000

    internal fun getPayReportTimeSet(filename: String): Set<String>? {
        // Reads the stamps stored under PAY_REPORT_TIME and passes an empty set as the default
        // value.
        return SharePreferenceUtils.getStringSet(
            PAY_REPORT_TIME,
            emptySet(),
            null,
            SP_FILE_NAME + filename
        )
    }

    internal fun putPayReportTimeSet(filename: String, value: Set<String>) {
        SharePreferenceUtils.putStringSet(PAY_REPORT_TIME, value, null, SP_FILE_NAME + filename)
    }

    /**
     * Returns the launched Job, so callers can join it; both the check and reportAction run on
     * Dispatchers.IO, not on the caller's thread.
     */
    fun <T> recordReportTimestamp(
        filename: String,
        threshold: Int,
        data: T,
        reportAction: (data: T) -> Unit
    ): Job = CoroutineScope(Dispatchers.IO).launch {
        val recordTimeSet = getPayReportTimeSet(filename)
        val currTimestamp = System.nanoTime()
        LogUtils.d(
            { TAG },
            { "recordReportTimestamp() $filename: 当前处理上报记录，最大纳秒:$currTimestamp" }
        )
        // With no history, threshold is never consulted. Even threshold 0 allows this first
        // report, and later calls then count 1 stamp and are blocked.
        if (recordTimeSet.isNullOrEmpty()) {
            LogUtils.d({ TAG }, { "recordReportTimestamp() $filename: 当前没有上报记录，可上报" })
            val newRecordTimeSet = mutableSetOf<String>()
            newRecordTimeSet.add(currTimestamp.toString())
            putPayReportTimeSet(filename, newRecordTimeSet)
            reportAction(data)
            return@launch
        }
        val newRecordTimeSet = recordTimeSet.toMutableSet()
        var reportCounts = 0
        val it = newRecordTimeSet.iterator()
        while (it.hasNext()) {
            val recordTime = it.next().toSafeLong(0)

            // For example, a stamp from 2 days ago gives a diff of about 1.7 × 10^14, inside
            // 0..TEN_DAY, so it counts; a stamp from 11 days ago exceeds TEN_DAY and is removed.
            val diff = currTimestamp - recordTime
            LogUtils.d(
                { TAG },
                { "recordReportTimestamp() $filename: 检测到一条记录, 纳秒:$recordTime, 与当前上报时间相差：$diff 纳秒" }
            )
            // Entries inside the window count toward threshold. Older ones, and ones ahead of the
            // clock (kept from before a reboot), are removed only from the copy, which is saved
            // only if the report runs.
            if (diff in 0..TEN_DAY) {
                reportCounts++
                LogUtils.i(
                    { TAG },
                    { "recordReportTimestamp() $filename: 未超过保留期限，上报记录+1" }
                )
            } else {
                LogUtils.i(
                    { TAG },
                    { "recordReportTimestamp() $filename: 超过保留期限，移除该条记录" }
                )
                it.remove()
            }
        }

        LogUtils.i(
            { TAG }
        ) { "$filename countPayReportRecord reportCounts:$reportCounts" }

        // With threshold 3, two live stamps give 2 < 3, so the current stamp is added and the
        // report runs. Three live stamps block the report, and the pruned copy is discarded
        // unsaved.
        if (reportCounts < threshold) {
            newRecordTimeSet.add(currTimestamp.toString())
            putPayReportTimeSet(filename, newRecordTimeSet)
            // reportAction runs after the save, so the new stamp stays recorded even if the action
            // throws.
            reportAction(data)
        } else {
            LogUtils.i(
                { TAG },
                { "recordReportTimestamp() $filename: 未超过最大上报条数: $threshold, 当前不上报" }
            )
        }
    }
}
