/*
 * Hooks mirroring Application and Activity callbacks, each with an empty default so implementers
 * override only what they need; every Activity hook takes the activity it concerns.
 */
package com.privetec.sdk.combo.interfaces

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent

interface ILifeCycle {
    fun onApplicationCreate(application: Application) {

    }

    /**
     * On Android the base context is attached before Application onCreate runs.
     */
    fun onApplicationAttachBaseContext(base: Context) {

    }

    /**
     * The bundle is null on a fresh start and holds saved state when the activity is recreated.
     */
    fun onCreate(activity: Activity, bundle: Bundle?) {

    }

    fun onStart(activity: Activity) {

    }

    fun onResume(activity: Activity) {

    }

    fun onPause(activity: Activity) {

    }

    fun onStop(activity: Activity) {

    }

    fun onDestroy(activity: Activity) {

    }

    fun onRestart(activity: Activity) {

    }

    fun onWindowFocusChanged(activity: Activity, hasFocus: Boolean) {

    }

    fun onNewIntent(activity: Activity, intent: Intent?) {

    }

    /**
     * Data may be null when the finished activity returned no result Intent.
     */
    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {

    }

    fun onBackPressed(activity: Activity) {

    }

    fun onConfigurationChanged(
        activity: Activity, newConfig: Configuration
    ) {

    }

    fun onKeyDown(activity: Activity, keyCode: Int, event: KeyEvent?) {

    }

    fun onSaveInstanceState(activity: Activity, outState: Bundle) {

    }

    fun onRestoreInstanceState(activity: Activity, savedInstanceState: Bundle) {

    }

    /**
     * Permissions and grantResults are index-aligned arrays, one result per requested permission.
     */
    fun onRequestPermissionsResult(
        activity: Activity,
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {

    }
}
