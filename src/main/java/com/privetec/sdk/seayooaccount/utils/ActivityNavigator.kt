/*
 * Builds the Intent for each account screen, adds any extra the target screen reads, and passes it
 * to one private helper that chooses the transition animation. Every public goto method ends in
 * that helper, so changing the orientation and stack rule there changes every screen switch made
 * through this object. The helper reads the orientation and the stack state at call time, before
 * the new screen is started.
 */
package com.privetec.sdk.seayooaccount.utils

import android.app.Activity
import android.content.Intent
import com.privetec.sdk.combo.utils.GameOrientationUtil
import com.privetec.sdk.combo.utils.startActivityDissolveAnim
import com.privetec.sdk.combo.utils.startActivityXAxisAnim
import com.privetec.sdk.combo.utils.startActivityYAxisAnim
import com.privetec.sdk.seayooaccount.view.BasePrivetecAccountActivity
import com.privetec.sdk.seayooaccount.view.DeviceGrantActivity
import com.privetec.sdk.seayooaccount.view.LinkActivity
import com.privetec.sdk.seayooaccount.view.MainLoginActivity
import com.privetec.sdk.seayooaccount.view.RealNameLoginActivity
import com.privetec.sdk.seayooaccount.view.TapTapLoginActivity
import com.privetec.sdk.seayooaccount.view.TokenLoginActivity

/**
 * Activity跳转工具类
 */
internal object ActivityNavigator {
    
    /**
     * Portrait mode slides the screen up along Y when BasePrivetecAccountActivity.hasStackActivity()
     * is false, and along X otherwise. Landscape always dissolves, whatever the stack state.
     */
    private fun startActivityWithAnimation(activity: Activity, intent: Intent) {
        val portrait = GameOrientationUtil.isPortrait()
        // Read before startActivity runs, so it reflects the screens already open and not the one
        // being launched.
        val hasStackActivity = BasePrivetecAccountActivity.hasStackActivity()
        if (portrait) {
            if (!hasStackActivity) {
                activity.startActivityYAxisAnim(intent)
            } else {
                activity.startActivityXAxisAnim(intent)
            }
        } else {
            activity.startActivityDissolveAnim(intent)
        }
    }

    fun gotoDeviceGrant(activity: Activity, deviceGrantTicket: String?) {
        val intent = Intent(activity, DeviceGrantActivity::class.java)
        // A null ticket still adds the "device_grant_ticket" key to the extras, with a null value.
        intent.putExtra("device_grant_ticket", deviceGrantTicket)
        startActivityWithAnimation(activity, intent)
    }

    fun gotoLinkAccount(activity: Activity) {
        startActivityWithAnimation(activity, Intent(activity, LinkActivity::class.java))
    }

    fun gotoMainLogin(activity: Activity) {
        startActivityWithAnimation(activity, Intent(activity, MainLoginActivity::class.java))
    }

    /**
     * Every action opens the same screen and only the "action" extra differs; callers that pass
     * nothing get "login".
     */
    fun gotoRealName(activity: Activity, action: String = "login") {
        val intent = Intent(activity, RealNameLoginActivity::class.java)
        intent.putExtra("action", action)
        startActivityWithAnimation(activity, intent)
    }

    fun gotoTapTapLogin(activity: Activity) {
        startActivityWithAnimation(activity, Intent(activity, TapTapLoginActivity::class.java))
    }

    fun gotoTokenLogin(activity: Activity) {
        startActivityWithAnimation(activity, Intent(activity, TokenLoginActivity::class.java))
    }
}
