/*
 * Fans each application and activity lifecycle event out to every module registered in an
 * enum-keyed map, so one ILifeCycle object can stand in for all of them. loadModules must run
 * first to set the map. Each override then walks the map in the order of the Module enum's
 * constants, which is EnumMap's iteration order, and passes the same arguments to each module's
 * matching method. Every override wraps its whole loop in one try, so a module that throws ends
 * that event for the modules after it, and the caller never sees the exception.
 */
package com.privetec.sdk.combo.manager

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import com.privetec.sdk.combo.interfaces.ILifeCycle
import com.privetec.sdk.combo.model.Module
import com.privetec.sdk.combo.utils.LogUtils
import com.privetec.sdk.combo.utils.printStackTrace
import java.util.EnumMap

internal object LifeCycleManager : ILifeCycle {
    private const val TAG = "LifeCycleManager# "
    /**
     * Set only by loadModules. Until then, reading it throws UninitializedPropertyAccessException,
     * which each override's catch takes, so early events reach no module and only print a stack
     * trace.
     */
    private lateinit var lifeCycleMap: EnumMap<Module, ILifeCycle>
    /**
     * Keeps a reference to the caller's map rather than a copy, so entries the caller later adds
     * or removes change which modules get later events. Calling it again replaces the whole set.
     */
    internal fun loadModules(lifeCycleMap: EnumMap<Module, ILifeCycle>) {
        LifeCycleManager.lifeCycleMap = lifeCycleMap
    }

    /**
     * The start message is logged even when the map has not been loaded yet, because the log call
     * sits outside the try.
     */
    override fun onApplicationAttachBaseContext(base: Context) {
        LogUtils.debug({ TAG }, { "init modules start" })
        // With modules A, B and C in enum order, an exception from B here means C never gets this
        // callback, while A has already run.
        try {
            lifeCycleMap.forEach {
                it.value.onApplicationAttachBaseContext(base)
            }
        } catch (e: Exception) {
            // The exception is printed and swallowed, so the caller goes on as if every module had
            // handled the event.
            printStackTrace { e }
        }
    }

    override fun onApplicationCreate(application: Application) {
        try {
            lifeCycleMap.forEach {
                it.value.onApplicationCreate(application)
            }
        } catch (e: Exception) {
            printStackTrace { e }
        }
    }

    override fun onConfigurationChanged(activity: Activity, newConfig: Configuration) {
        try {
            lifeCycleMap.forEach {
                it.value.onConfigurationChanged(activity, newConfig)
            }
        } catch (e: Exception) {
            printStackTrace { e }
        }
    }

    /**
     * savedInstanceState is null on a first launch and is passed through unchanged, so each module
     * must handle both cases.
     */
    override fun onCreate(activity: Activity, savedInstanceState: Bundle?) {
        LogUtils.debug({ TAG }, { "onCreate" })
        try {
            lifeCycleMap.forEach {
                it.value.onCreate(activity, savedInstanceState)
            }
        } catch (e: Exception) {
            printStackTrace { e }
        }
    }

    override fun onRestoreInstanceState(activity: Activity, savedInstanceState: Bundle) {
        try {
            lifeCycleMap.forEach {
                it.value.onRestoreInstanceState(activity, savedInstanceState)
            }
        } catch (e: Exception) {
            printStackTrace { e }
        }
    }

    override fun onStart(activity: Activity) {
        try {
            lifeCycleMap.forEach {
                it.value.onStart(activity)
            }
        } catch (e: Exception) {
            printStackTrace { e }
        }
    }

    override fun onResume(activity: Activity) {
        try {
            lifeCycleMap.forEach {
                it.value.onResume(activity)
            }
        } catch (e: Exception) {
            printStackTrace { e }
        }
    }

    override fun onPause(activity: Activity) {
        try {
            lifeCycleMap.forEach {
                it.value.onPause(activity)
            }
        } catch (e: Exception) {
            printStackTrace { e }
        }
    }

    override fun onStop(activity: Activity) {
        try {
            lifeCycleMap.forEach {
                it.value.onStop(activity)
            }
        } catch (e: Exception) {
            printStackTrace { e }
        }
    }

    override fun onSaveInstanceState(activity: Activity, outState: Bundle) {
        try {
            lifeCycleMap.forEach {
                it.value.onSaveInstanceState(activity, outState)
            }
        } catch (e: Exception) {
            printStackTrace { e }
        }
    }

    override fun onDestroy(activity: Activity) {
        try {
            lifeCycleMap.forEach {
                it.value.onDestroy(activity)
            }
        } catch (e: Exception) {
            printStackTrace { e }
        }
    }

    override fun onRestart(activity: Activity) {
        try {
            lifeCycleMap.forEach {
                it.value.onRestart(activity)
            }
        } catch (e: Exception) {
            printStackTrace { e }
        }
    }

    override fun onNewIntent(activity: Activity, intent: Intent?) {
        try {
            lifeCycleMap.forEach {
                it.value.onNewIntent(activity, intent)
            }
        } catch (e: Exception) {
            printStackTrace { e }
        }
    }

    override fun onWindowFocusChanged(activity: Activity, hasFocus: Boolean) {
        try {
            lifeCycleMap.forEach {
                it.value.onWindowFocusChanged(activity, hasFocus)
            }
        } catch (e: Exception) {
            printStackTrace { e }
        }
    }

    /**
     * requestCode is not filtered, so each module receives results for every request and must
     * match its own codes.
     */
    override fun onActivityResult(
        activity: Activity,
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        try {
            lifeCycleMap.forEach {
                it.value.onActivityResult(activity, requestCode, resultCode, data)
            }
        } catch (e: Exception) {
            printStackTrace { e }
        }
    }

    /**
     * Every module gets the same permissions and grantResults array objects, so a module that
     * writes into them changes what later modules see.
     */
    override fun onRequestPermissionsResult(
        activity: Activity,
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        try {
            lifeCycleMap.forEach {
                it.value.onRequestPermissionsResult(activity, requestCode, permissions, grantResults)
            }
        } catch (e: Exception) {
            printStackTrace { e }
        }
    }

    override fun onBackPressed(activity: Activity) {
        try {
            lifeCycleMap.forEach {
                it.value.onBackPressed(activity)
            }
        } catch (e: Exception) {
            printStackTrace { e }
        }
    }

    /**
     * Returns nothing, so no module can mark the key as consumed here, and every module sees every
     * key press unless an earlier one throws.
     */
    override fun onKeyDown(activity: Activity, keyCode: Int, event: KeyEvent?) {
        try {
            lifeCycleMap.forEach {
                it.value.onKeyDown(activity, keyCode, event)
            }
        } catch (e: Exception) {
            printStackTrace { e }
        }
    }
}
