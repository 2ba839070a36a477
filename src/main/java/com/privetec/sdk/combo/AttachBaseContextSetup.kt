package com.privetec.sdk.combo

import android.content.Context

internal suspend fun Combo.attachBaseContextSetup(base: Context) {
    // Configuration setup uses the base context; failures go to SetupErrorHandler.
    Configuration().setup(base, createSetupCallback(combo = this, context = base), SetupErrorHandler)
}

/**
 * Hands the loaded build config to applyBuildConfigInfo with the same base context.
 */
internal fun createSetupCallback(combo: Combo, context: Context): (Configuration.BuildConfigInfo) -> Unit =
    { applyBuildConfigInfo(context, it) }
