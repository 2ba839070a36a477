/*
 * Filters repeated clicks with one shared timestamp. A click that arrives within the limit after
 * the last accepted click counts as a repeat.
 */
package com.privetec.sdk.core.utils

import com.privetec.sdk.TIME_INTERVAL

object UIUtils {

    /**
     * 记录上次点击的时间戳，初始值为 0，表示从未点击过。
     */
    private var lastClickTime: Long = 0

    /**
     * 判断当前点击事件是否为有效的点击，符合快速双击行为。
     *
     * @param timeIntervalLimit 快速双击的时间间隔限制（阈值），单位为毫秒，默认为500毫秒。
     * @return 如果当前点击事件是快速双击行为，则返回 true；否则返回 false。
     */
    fun isQuickDoubleClick(timeIntervalLimit: Long = TIME_INTERVAL): Boolean {
        // 记录当前点击时间戳
        val currentTime = System.currentTimeMillis()
        // 计算与上一次点击的时间间隔
        val timeInterval = (currentTime - lastClickTime)
        // 快速双击的时间间隔阈值范围
        val range = 1L..timeIntervalLimit
        // Example: limit 500, last accepted 1000, now 1300 gives 300, so true. A repeat leaves
        // lastClickTime unchanged, so the window runs from the last accepted click. A gap of 0
        // falls outside the range, so it is accepted.
        return if (timeInterval in range) {
            true
        } else {
            lastClickTime = currentTime
            false
        }
    }
}
