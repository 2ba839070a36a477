/*
 * Shows a fullscreen splash image, then opens the game's main activity. onCreate picks the image
 * from the launcher activity's declared orientation and posts one shared runnable to the
 * main-thread handler, either at once or after a delay. The runnable calls startGame, which sends
 * an action intent within this package and finishes the splash. onDestroy removes that runnable.
 */
package com.privetec.sdk.api

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import com.privetec.sdk.R
import com.privetec.sdk.core.utils.extendIntoNotchArea
import com.privetec.sdk.core.utils.getDrawable
import com.privetec.sdk.core.utils.setFullScreen
import com.privetec.sdk.core.utils.startSafeActivity

/**
 * 闪屏启动页
 */
class ComboSDKSplashActivity : Activity() {

    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate and setContentView so the fullscreen, title-less theme applies
        // when the window content is built.
        setTheme(android.R.style.Theme_Light_NoTitleBar_Fullscreen)
        super.onCreate(savedInstanceState)
        try {
            // A portrait launcher activity gives combo_channel_splash_port; any other orientation
            // gives combo_channel_splash.
            val imageName = if (isLaunchActivityPortrait(this)) {
                IMAGE_PREFIX + "_port"
            } else {
                IMAGE_PREFIX
            }
            // Resolved before the layout is set, so a lookup failure skips the layout and goes
            // straight to the catch.
            val drawable = imageName.getDrawable(this)
            setContentView(R.layout.combo_activity_splash)
            window?.setFullScreen()
            window?.extendIntoNotchArea()
            val splashView = findViewById<View>(R.id.combo_splash_view) as ImageView
            splashView.background = drawable
            // With no drawable there is nothing to show, so the game starts without the 1000 ms
            // wait.
            if (drawable == null) {
                handler.post(startGameRunnable)
            } else {
                handler.postDelayed(startGameRunnable, DURATION_TIME_MS)
            }
        } catch (e: Exception) {
            // Any failure while building the splash skips it and launches the game at once. This
            // includes an exception from the orientation check other than NameNotFoundException.
            handler.post(startGameRunnable)
        }
    }

    /**
     * 游戏默认主窗口的方向是否为竖屏
     */
    private fun isLaunchActivityPortrait(context: Context): Boolean {
        try {
            val packageManager = context.packageManager
            // A package with no launcher intent, or an intent with no explicit component, counts
            // as not portrait.
            val launchIntent =
                packageManager.getLaunchIntentForPackage(context.packageName) ?: return false
            val componentName: ComponentName = launchIntent.component ?: return false
            val info = packageManager.getActivityInfo(componentName, 0)
            // Only these four portrait values return true; unspecified, sensor, landscape and
            // every other value give the landscape image.
            return when (info.screenOrientation) {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT,
                ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT,
                ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT -> true
                else -> false
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            return false
        }
    }

    /**
     * 打开主游戏，关闭当前Activity
     */
    private fun startGame() {
        val intent = Intent()
        intent.action = GAME_MAIN_ACTION
        // Limiting the intent to this package means only an activity of this app that declares
        // GAME_MAIN_ACTION in its intent filter can match.
        intent.setPackage(packageName)
        startSafeActivity(intent)
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        // Finishing removes the splash from the back stack, so Back from the game does not return
        // here.
        this.finish()
    }

    /**
     * A single shared instance, so removeCallbacks in onDestroy cancels exactly what onCreate
     * posted.
     */
    private val startGameRunnable = Runnable { startGame() }

    override fun onDestroy() {
        // Drops a pending delayed launch, so a splash destroyed within the delay never starts the
        // game afterwards.
        handler.removeCallbacks(startGameRunnable)
        super.onDestroy()
    }

    companion object {
        private const val TAG = "ComboSDKSplashActivity"

        //显示闪屏的时间，实际为1s
        private const val DURATION_TIME_MS = 1000L

        //主游戏进入的Activity带有的Action，该Action必须添加在清单文件中对应页面的intent-filter中
        private const val GAME_MAIN_ACTION = "combo.game.MAIN_ACTIVITY"

        //闪屏图片名称前缀 图片命名规为：combo_channel_splash.png
        private const val IMAGE_PREFIX = "combo_channel_splash"
    }
}
