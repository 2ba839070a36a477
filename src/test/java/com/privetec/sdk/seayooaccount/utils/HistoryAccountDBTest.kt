package com.privetec.sdk.seayooaccount.utils

import com.privetec.sdk.core.utils.ApplicationContextProvider
import com.privetec.sdk.seayooaccount.entity.AccountInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HistoryAccountDBTest {

    @Before
    fun installProviders() {
        // Robolectric does not install the manifest's providers by itself, as a device does.
        Robolectric.setupContentProvider(ApplicationContextProvider::class.java)
    }

    @Test
    fun savedAccountIsReadBackFromTheRoomDatabase() = runBlocking(Dispatchers.IO) {
        // The default context is the provider's; Room's generated PrivetecAccountDatabase_Impl opens the file.
        val db = HistoryAccountDB()
        // Other tests in this JVM share the database: start from an empty history.
        db.loadAll()?.forEach { db.delete(it) }
        db.saveOrUpdate(AccountInfo(userId = "u1", token = "t1", mobile = "138"))

        val last = db.getLastLoggedInAccount()!!
        assertEquals(listOf("u1", "138", "t1"), listOf(last.userId, last.mobile, last.token))
        assertEquals(listOf("u1"), db.loadAll()!!.map { it.userId })
    }
}
