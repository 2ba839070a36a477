/*
 * Ad provider contract: set up with a context and distinct id, then preload or show ads described
 * by AdInfo from an Activity; context defaults to null unless overridden.
 */
package com.privetec.sdk.combo.interfaces

import android.app.Activity
import android.content.Context
import com.privetec.sdk.combo.model.ad.AdContext
import com.privetec.sdk.combo.model.ad.AdInfo

interface IAd {
    fun setup(context: Context, thinkingDataDistinctId: String)

    fun showAd(activity: Activity, adInfo: AdInfo)

    val context: AdContext?
        get() = null

    fun preloadAd(activity: Activity, adInfo: AdInfo)

    val adPlatform: String
}
