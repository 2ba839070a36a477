/*
 * Treats either Douyin stay-in-app broadcast as a successful share: it sets
 * DouyinOpen.receiveShareResp and signals success on Bus.
 */
package com.privetec.sdk.douyin.open

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.privetec.sdk.combo.utils.shareSuccess
import com.privetec.sdk.core.bus.Bus

/**
 * 抖音开放平台分享结果回调，分享后停留在抖音
 */
class StayInDyReceiver : BroadcastReceiver() {
    companion object {
        /**
         * 用于接收分享成功广播
         */
        const val SHARE_ACTION = "com.aweme.opensdk.action.stay.in.dy"

        /**
         * 用于接收分享成功广播, IM发送成功
         */
        const val IM_ACTION = "com.aweme.opensdk.action.stay.in.dy.im"
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent or any other action matches no branch, so nothing is flagged or signalled.
        when (intent?.action) {
            SHARE_ACTION, IM_ACTION -> {
                printLog("分享成功，留在抖音")
                DouyinOpen.receiveShareResp = true
                Bus.shareSuccess()
            }
        }
    }
}
