/*
 * Returns a lambda that builds text from the status and token only when invoked.
 */
package com.privetec.sdk.combo

import com.privetec.sdk.combo.model.ad.ShowAdStatus

internal fun callbackOnShowAd2(showAdStatus: ShowAdStatus,adToken:String?) = { "onShowAd : showAdStatus = $showAdStatus " +
        "adToken = $adToken" }
