/*
 * Hands the module maps to their managers. Each manager receives only its own map from ModuleMaps,
 * in this fixed order: lifecycle, identity provider, store, analytics, error tracking, ads, share
 * and push.
 */
package com.privetec.sdk.combo

import com.privetec.sdk.combo.manager.AdsManager
import com.privetec.sdk.combo.manager.AnalyticsManager
import com.privetec.sdk.combo.manager.ErrorTrackingManager
import com.privetec.sdk.combo.manager.IdPManager
import com.privetec.sdk.combo.manager.LifeCycleManager
import com.privetec.sdk.combo.manager.PushManager
import com.privetec.sdk.combo.manager.ShareManager
import com.privetec.sdk.combo.manager.StoreManager
import com.privetec.sdk.combo.utils.LogUtils
import com.privetec.sdk.combo.utils.ModuleMaps

internal fun loadAllModules(modules: ModuleMaps) {
    modules.run {
        LifeCycleManager.loadModules(lifeCycleMap)
        IdPManager.loadModules(idPMap)
        StoreManager.loadModules(storeMap)
        AnalyticsManager.loadModules(analyticsMap)
        ErrorTrackingManager.loadModules(errorTrackingMap)
        AdsManager.loadModules(adMap)
        ShareManager.loadModules(shareMap)
        PushManager.loadModules(pushMap)

        // Logging modules load last, after every feature manager has received its map.
        LogUtils.loadModules(logMap)
    }
}
