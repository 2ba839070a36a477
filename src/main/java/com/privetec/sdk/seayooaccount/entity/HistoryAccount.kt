/*
 * Room row for a remembered login; userId is the primary key, and lastLoginTime orders
 * recent-account queries.
 */
package com.privetec.sdk.seayooaccount.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

import java.io.Serializable

@Entity(tableName = "history_account_table")
class HistoryAccount(@PrimaryKey val userId: String, val mobile: String, val token: String, val lastLoginTime: Long) :
    Serializable
