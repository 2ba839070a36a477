/*
 * Turns an AccountInfo into a HistoryAccount, copying its userId, mobile and token, and stamps the
 * current time as the last login time.
 */
@file:JvmName("HistoryAccountUtilKt")

package com.privetec.sdk.seayooaccount.utils

import com.privetec.sdk.seayooaccount.entity.AccountInfo
import com.privetec.sdk.seayooaccount.entity.HistoryAccount

private const val TAG = "HistoryAccountUtil# "

internal fun convertAccountInfo(account: AccountInfo): HistoryAccount {
    return HistoryAccount(account.userId, account.mobile, account.token, System.currentTimeMillis());
}
