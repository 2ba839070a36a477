/*
 * Keeps a local history of logged-in accounts by wrapping a DAO so that every read or write
 * catches both Exception and Error, logs it through printStackTrace, and returns null or does
 * nothing. saveOrUpdate drives the other methods: it skips accounts with an empty token, looks the
 * user up by id, then updates the row or inserts a new one. Before inserting, it trims the stored
 * set when it already holds three rows. Because failures are swallowed, a failed read looks the
 * same to callers as a missing row.
 */
package com.privetec.sdk.seayooaccount.utils

import android.content.Context
import com.privetec.sdk.combo.utils.LogUtils
import com.privetec.sdk.combo.utils.printStackTrace
import com.privetec.sdk.core.utils.ApplicationContextProvider
import com.privetec.sdk.core.utils.toJson
import com.privetec.sdk.seayooaccount.db.HistoryAccountDao
import com.privetec.sdk.seayooaccount.db.privetecAccountDatabase
import com.privetec.sdk.seayooaccount.entity.AccountInfo
import com.privetec.sdk.seayooaccount.entity.HistoryAccount

/**
 * The default argument uses autoContext!!, so constructing without a context throws when
 * autoContext is null.
 */
class HistoryAccountDB(context: Context = ApplicationContextProvider.autoContext!!) {

    private val historyAccountDao: HistoryAccountDao =
        privetecAccountDatabase(context).historyAccountDao()

    /**
     * Returns null both when the user has no row and when the query throws, so saveOrUpdate treats
     * a failed lookup as a new account and inserts.
     */
    private suspend fun getAccountById(userId: String): HistoryAccount? {
        return try {
            historyAccountDao.getInfoByUserId(userId)
        } catch (e: Exception) {
            printStackTrace { e }
            null
        } catch (e: Error) {
            printStackTrace { e }
            null
        }
    }

    private suspend fun save(account: HistoryAccount) {
        try {
            historyAccountDao.insert(account)
        } catch (e: Exception) {
            printStackTrace { e }
        } catch (e: Error) {
            printStackTrace { e }
        }
    }

    private suspend fun update(account: HistoryAccount) {
        try {
            historyAccountDao.update(account)
        } catch (e: Exception) {
            printStackTrace { e }
        } catch (e: Error) {
            printStackTrace { e }
        }
    }

    suspend fun delete(account: HistoryAccount) {
        try {
            historyAccountDao.delete(account)
        } catch (e: Exception) {
            printStackTrace { e }
        } catch (e: Error) {
            printStackTrace { e }
        }
    }

    suspend fun deleteInfoByUserId(userId: String) {
        try {
            LogUtils.debug({ "HistoryAccountUtil# " }, { "deleteInfoByUserId  => $userId" })
            historyAccountDao.deleteInfoByUserId(userId)
        } catch (e: Exception) {
            printStackTrace { e }
        } catch (e: Error) {
            printStackTrace { e }
        }
    }

    /**
     * Null means either that no row was returned or that the query threw.
     */
    suspend fun getLastLoggedInAccount(): HistoryAccount? {
        return try {
            historyAccountDao.getLatestLoggedInUser()
        } catch (e: Exception) {
            printStackTrace { e }
            null
        } catch (e: Error) {
            printStackTrace { e }
            null
        }
    }

    /**
     * Returns a mutable copy in the order the DAO gives and logs every row as JSON. It yields null
     * if the DAO returns null or the query fails.
     */
    suspend fun loadAll(): List<HistoryAccount>? {
        return try {
            val list = historyAccountDao.getAllInfo()?.toMutableList()
            list?.forEach {
                LogUtils.debug({ "HistoryAccountUtil# " }, { "loadAll  => ${it.toJson()}" })
            }
            list
        } catch (e: Exception) {
            printStackTrace { e }
            null
        } catch (e: Error) {
            printStackTrace { e }
            null
        }
    }

    suspend fun saveOrUpdate(account: AccountInfo): HistoryAccount? {
        LogUtils.debug({ "HistoryAccountUtil# " }, { "saveOrUpdate called" })
        // Accounts with an empty token are never stored, and the caller gets null.
        if (account.token.isEmpty()) {
            LogUtils.debug({ "HistoryAccountUtil# " }, { "saveOrUpdate token is empty return" })
            return null
        }
        LogUtils.debug({ "HistoryAccountUtil# " }, { "saveOrUpdate  => ${account.userId}" })
        val nowHistoryAccount = getAccountById(account.userId)
        val historyAccount = convertAccountInfo(account)
        if (nowHistoryAccount != null) {
            LogUtils.debug({ "HistoryAccountUtil# " }, { "update  => $historyAccount" })
            update(historyAccount)
        } else {
            // With three accounts stored, the third loaded one is removed before inserting
            if (historyAccountDao.getRowCount() == 3) {
                loadAll()?.let {
                    val historyAccountByEarliestLogin = it[2]
                    delete(historyAccountByEarliestLogin)
                }
            }
            LogUtils.debug({ "HistoryAccountUtil# " }, { "insert  => $historyAccount" })
            save(historyAccount)
        }
        // The converted entry is returned even if update or save failed, since both swallow
        // errors.
        return historyAccount
    }
}
