/*
 * Gives every reward-video callback of ATRewardVideoListener an empty body, so a subclass of this
 * open class overrides only the events it needs and the rest are ignored without any action.
 */
package com.privetec.sdk.topon

import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.rewardvideo.api.ATRewardVideoListener

open class ATRewardVideoAdapter:ATRewardVideoListener  {
    override fun onReward(atAdInfo: ATAdInfo) {
    }

    override fun onRewardedVideoAdPlayStart(atAdInfo: ATAdInfo) {
    }

    override fun onRewardedVideoAdPlayEnd(atAdInfo: ATAdInfo) {
    }

    override fun onRewardedVideoAdPlayFailed(adError: AdError, atAdInfo: ATAdInfo) {
    }

    override fun onRewardedVideoAdClosed(atAdInfo: ATAdInfo) {
    }

    override fun onRewardedVideoAdPlayClicked(atAdInfo: ATAdInfo) {
    }

    override fun onRewardedVideoAdLoaded() {
    }

    override fun onRewardedVideoAdFailed(adError: AdError) {
    }

}
