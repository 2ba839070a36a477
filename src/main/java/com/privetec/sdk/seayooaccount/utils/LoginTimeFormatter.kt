/*
 * Chooses the label shown next to a remembered account. The account whose userId matches the
 * cached last logged-in account gets the "recent" label. Other accounts are labeled by how long
 * ago their lastLoginTime was, checking the calendar day first and then whole elapsed days.
 */
package com.privetec.sdk.seayooaccount.utils

import com.privetec.sdk.core.utils.getStringById
import com.privetec.sdk.seayooaccount.R
import com.privetec.sdk.seayooaccount.entity.HistoryAccount
import com.privetec.sdk.seayooaccount.support.AccountApi
import java.util.Calendar
import java.util.concurrent.TimeUnit

object LoginTimeFormatter {

    fun formatLoginTime(choiceHistoryAccount: HistoryAccount): String {
        val lastWaySignAccount = AccountApi.instance.cacheLastLoggedInAccount
        return if (choiceHistoryAccount.userId == lastWaySignAccount?.userId) {
            getStringById(R.string.login_token_time_show_recent)
        } else {
            formatLoginTime(choiceHistoryAccount.lastLoginTime)
        }
    }
    private fun formatLoginTime(loginTimestamp: Long): String {
        val now = System.currentTimeMillis()
        // Whole days, rounded down: 47 hours gives 1 and 23 hours gives 0.
        val daysBetween = TimeUnit.MILLISECONDS.toDays(now - loginTimestamp)

        return when {
             isSameDay(loginTimestamp,now) ->  getStringById(R.string.login_token_time_show_today)

            else -> when(daysBetween){
                // 不是同一天但间隔不足24小时，也按昨天显示
                0L, 1L -> getStringById(R.string.login_token_time_show_yesterday)
                in 2 .. 6L -> getStringById(R.string.login_token_time_show_3_day_ago)
                in 7..29L -> getStringById(R.string.login_token_time_show_7_day_ago)
                else -> getStringById(R.string.login_token_time_show_30_day_ago)
            }
        }
    }

    /**
     * Compares year and day of year in the device's default time zone, since
     * Calendar.getInstance() uses it.
     */
    private fun isSameDay(time1: Long, time2: Long): Boolean {
        val cal1 = Calendar.getInstance().apply { timeInMillis = time1 }
        val cal2 = Calendar.getInstance().apply { timeInMillis = time2 }

        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR)
    }
}
