/*
 * Keeps one process-wide Room database, privetec_account.db, holding the HistoryAccount table at
 * schema version 1; callers reach its DAO through getInstance, which builds the database lazily on
 * first use.
 */
package com.privetec.sdk.seayooaccount.db

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

import com.privetec.sdk.seayooaccount.entity.HistoryAccount

@Database(entities = [HistoryAccount::class], version = 1)
abstract class PrivetecAccountDatabase : RoomDatabase() {
    abstract fun historyAccountDao(): HistoryAccountDao

    companion object {
        /**
         * Volatile so the instance written inside the lock is visible to threads reading it
         * outside the lock.
         */
        @Volatile
        private var INSTANCE: PrivetecAccountDatabase? = null

        private fun buildDatabase(context: Context): PrivetecAccountDatabase {
            // The application context keeps the singleton from holding an Activity alive.
            val applicationContext = context.applicationContext
            return Room.databaseBuilder(
                applicationContext,
                PrivetecAccountDatabase::class.java,
                "privetec_account.db"
            )
                .build()
        }

        fun getInstance(context: Context): PrivetecAccountDatabase {
            var instance = INSTANCE
            if (instance == null) {
                synchronized(this) {
                    instance = INSTANCE
                    if (instance == null) {
                        instance = buildDatabase(context)
                        INSTANCE = instance
                    }
                }
            }
            return instance!!
        }
    }
}
