/*
 * Copies build configuration into SDK state in a fixed order: it records the distro, initialises
 * global parameters, loads modules, and then sets up the variant mode.
 */
package com.privetec.sdk.combo

import android.content.Context

import com.privetec.sdk.combo.parmeters.GlobalParameters
import com.privetec.sdk.combo.utils.Variant

internal fun applyBuildConfigInfo(base: Context, info: Configuration.BuildConfigInfo) {
    info.run {
        Combo.distro = distro
        GlobalParameters.init(base, parameters)
        Combo.loadModules(modules)
        Variant.init(base, variantMode)
    }
}
