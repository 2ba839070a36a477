/*
 * Declares Room access to history_account_table, keyed by userId; the list queries sort by
 * lastLoginTime descending, so getAllInfo returns at most the three newest accounts and
 * getLatestLoggedInUser only the newest.
 */
package com.privetec.sdk.seayooaccount.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

import com.privetec.sdk.seayooaccount.entity.HistoryAccount

@Dao
interface HistoryAccountDao {
    /**
     * The default conflict strategy aborts, so inserting a userId already stored throws; use
     * update for a returning account.
     */
    @Insert
    suspend fun insert(info: HistoryAccount)

    @Update
    suspend fun update(info: HistoryAccount)

    @Delete
    suspend fun delete(info: HistoryAccount)

    /**
     * Not suspend, so it runs on the calling thread, which must not be the main thread.
     */
    @Query("SELECT COUNT(*) FROM history_account_table")
    fun getRowCount(): Int

    @Query("SELECT * FROM history_account_table WHERE userId IN (:userId)")
    suspend fun getInfoByUserId(userId: String): HistoryAccount?

    @Query("SELECT * FROM history_account_table ORDER BY lastLoginTime DESC LIMIT 3")
    suspend fun getAllInfo(): List<HistoryAccount>

    @Query("SELECT * FROM history_account_table ORDER BY lastLoginTime DESC LIMIT 1")
    suspend fun getLatestLoggedInUser(): HistoryAccount?

    @Query("DELETE FROM history_account_table WHERE token IN (:token)")
    suspend fun deleteInfoByToken(token: String)
    @Query("DELETE FROM history_account_table WHERE userId IN (:userId)")
    suspend fun deleteInfoByUserId(userId: String)
}
