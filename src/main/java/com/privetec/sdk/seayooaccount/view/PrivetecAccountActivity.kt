/*
 * Hosts the account screens. The static entry points start this activity with an "action" extra,
 * and login also adds a back-hide flag. onCreate reads those extras and loads one navigation graph
 * into the nav host. init must run before executeAction, because the graph is set on the
 * NavController that init captures. An exception while reading extras or setting a graph is
 * printed and the activity finishes. The back key is consumed, and the requested orientation
 * switches between following the activity behind (on resume) and the game's orientation from
 * AccountApi (on stop).
 */
package com.privetec.sdk.seayooaccount.view

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.privetec.sdk.combo.parmeters.GlobalParameters
import com.privetec.sdk.core.utils.LogUtils
import com.privetec.sdk.core.utils.extendIntoNotchArea
import com.privetec.sdk.core.utils.getSafeBooleanExtra
import com.privetec.sdk.core.utils.getSafeStringExtra
import com.privetec.sdk.core.utils.hideNavigationBar
import com.privetec.sdk.combo.utils.printStackTrace
import com.privetec.sdk.core.utils.startSafeActivity
import com.privetec.sdk.core.view.BaseActivity
import com.privetec.sdk.seayooaccount.R
import com.privetec.sdk.seayooaccount.support.AccountApi

class PrivetecAccountActivity : BaseActivity() {

    companion object {
        private const val TAG = "PrivetecAccountActivity"

        /**
         * Read through the getter on every access, so a change to the global parameter takes
         * effect on the next login or switch call.
         */
        private val taptapHidePrivetecLogin
            get() = GlobalParameters.getBooleanValue("taptap_hide_privetec_login")

        fun login(context: Context, hideBack: Boolean = true) {
            val intent = Intent(context, PrivetecAccountActivity::class.java)
            // With taptap_hide_privetec_login set, both login and switch open the TapTap login graph
            // instead of their own graphs.
            intent.putExtra("action", if (taptapHidePrivetecLogin) "taptap_login" else "login")
            intent.putExtra("back_hide", hideBack)
            context.startSafeActivity(intent)
        }

        /**
         * switch, link and realName put no back_hide extra, and their graphs are set with null
         * arguments, so only the two login graphs ever receive the flag.
         */
        fun switch(context: Context) {
            val intent = Intent(context, PrivetecAccountActivity::class.java)
            intent.putExtra("action", if (taptapHidePrivetecLogin) "taptap_login" else "token_login")
            context.startSafeActivity(intent)
        }

        fun link(context: Context) {
            val intent = Intent(context, PrivetecAccountActivity::class.java)
            intent.putExtra("action", "link_account")
            context.startSafeActivity(intent)
        }

        fun realName(context: Context) {
            val intent = Intent(context, PrivetecAccountActivity::class.java)
            intent.putExtra("action", "real_name")
            context.startSafeActivity(intent)
        }
    }

    private lateinit var navHostFragment: NavHostFragment
    private lateinit var navController: NavController
    private var action: String? = null
    private var hideBack = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
        // Extras are read only after init, since executeAction uses the navController that init
        // captured.
        try {
            action = intent.getSafeStringExtra("action")
            hideBack = intent.getSafeBooleanExtra("back_hide")
            executeAction()
        } catch (error: Exception) {
            printStackTrace { error }
            finish()
        }
    }


    /**
     * 初始化界面
     */
    private fun init() {
        setContentView(R.layout.privetec_account_activity)
        window?.let {
            it.hideNavigationBar()
            it.extendIntoNotchArea()
        }
        navHostFragment =
            supportFragmentManager.findFragmentById(R.id.privetec_account_nav_host_fragment) as NavHostFragment
        navController = navHostFragment.navController
    }

    /**
     * 执行携带的action，登录，账号关联，account切换和未成年人
     */
    private fun executeAction() {
        // A missing or unknown action only logs: no graph is set here and the activity is not
        // finished.
        when(action){
            "login" -> doLogin()
            "token_login" -> doSwitch()
            "link_account" -> doLink()
            "real_name" -> doRealName()
            "taptap_login" ->doTapTapLogin()
            else ->{
                LogUtils.d({ TAG }, { "iaa login action is null or wrong" })
            }
        }
    }

    private fun doLogin(){
        navController.setGraph(R.navigation.privetec_account_login_nav_graph, getLoginViewBundle())
    }

    private fun doSwitch() {
        navController.setGraph(R.navigation.privetec_account_token_login_nav_graph, null)
    }

    private fun doLink() {
        navController.setGraph(
            R.navigation.privetec_account_link_nav_graph, null
        )
    }

    private fun doTapTapLogin(){
        navController.setGraph(R.navigation.privetec_account_tap_tap_login_nav_graph, getLoginViewBundle())
    }

    private fun doRealName() {
        navController.setGraph(
            R.navigation.privetec_account_realname_nav_graph, null
        )
    }

    /**
     * Forwards the back_hide value read from the intent as the start destination arguments of the
     * login and TapTap login graphs.
     */
    private fun getLoginViewBundle(): Bundle {
        return Bundle().apply {
            putBoolean("back_hide", hideBack)
        }
    }

    /**
     * Returning true for KEYCODE_BACK on both down and up keeps the system back key from closing
     * the activity, so leaving the flow depends on the screens' own controls.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            true
        } else {
            super.onKeyUp(keyCode, event)
        }
    }

    /**
     * On stop, the orientation is handed back to the value AccountApi holds for the game activity,
     * so the game does not keep this screen's setting.
     */
    override fun onStop() {
        super.onStop()
        setActivityRequestedOrientation(AccountApi.instance.gameActivityScreenOrientation)
    }

    /**
     * SCREEN_ORIENTATION_BEHIND makes this activity follow the orientation of the activity beneath
     * it while it is in front.
     */
    override fun onResume() {
        super.onResume()
        setActivityRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND)
    }

    private fun setActivityRequestedOrientation(orientation: Int) {
        try {
            // On API 26 exactly, setting requestedOrientation can throw for activities that are
            // not fullscreen, so the call is skipped there and only logged. The catch covers
            // failures on other versions.
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
                requestedOrientation = orientation
            } else {
                LogUtils.d(
                    { TAG },
                    { "---------------- setRequestedOrientation(LANDSCAPE) android8.0 问题  Only fullscreen activities can request orientation ------------" }
                )
            }
        } catch (error: Exception) {
            LogUtils.e({ TAG }, { "setRequestedOrientation(LANDSCAPE)  $error" })
        }
    }
}
