@file:JvmName("PrivetecAccountDatabaseKt")

package com.privetec.sdk.seayooaccount.db

import android.content.Context

/**
 * Top-level shortcut to the shared singleton, named PrivetecAccountDatabaseKt for Java callers.
 */
fun privetecAccountDatabase(context: Context): PrivetecAccountDatabase =
    PrivetecAccountDatabase.getInstance(context)
