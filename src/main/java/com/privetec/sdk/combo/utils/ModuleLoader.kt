/*
 * Builds per-interface maps of SDK module instances from a list of configured module names. Before
 * loading, it may add the Douyin UG module if the distro is in the allow list, and the cloud game
 * module if the distro equals the configured value. Each name is then looked up in the Module enum
 * and its class is instantiated by reflection. The instance is filed under every recognised
 * interface it implements, and the filled ModuleMaps is handed to the complete callback before the
 * method returns.
 */
package com.privetec.sdk.combo.utils

import com.privetec.sdk.combo.interfaces.IAd
import com.privetec.sdk.combo.interfaces.IAnalytics
import com.privetec.sdk.combo.interfaces.IErrorTracking
import com.privetec.sdk.combo.interfaces.IIdP
import com.privetec.sdk.combo.interfaces.ILifeCycle
import com.privetec.sdk.combo.interfaces.IPush
import com.privetec.sdk.combo.interfaces.IShare
import com.privetec.sdk.combo.interfaces.IStore
import com.privetec.sdk.combo.interfaces.LogInterface
import com.privetec.sdk.combo.model.Module
import com.privetec.sdk.combo.parmeters.GlobalParameters
import com.privetec.sdk.core.utils.ReflectModulesUtil

object ModuleLoader {
    private const val tag: String = "ModuleLoader#"

    internal fun initModuleList(
        modules: List<String>,
        distro: String,
        complete: (moduleMaps: ModuleMaps) -> Unit
    ) {
        val moduleMaps = ModuleMaps()
        // 插件映射表
        val moduleMap: MutableMap<String, Module> = mutableMapOf()
        // Later lookups go by moduleName. If two entries share a name, the last one in enum order
        // wins.
        Module.entries.forEach {
            moduleMap[it.moduleName] = it
        }
        // 本地配置的插件列表
        val tempModules = modules.toMutableList()
        // 白名单分发渠道，包含当前渠道时加载抖音 UG 插件
        var douyinUgDistroAllowList = GlobalParameters.getDouyinUgDistroAllowList()
        LogUtils.info(tag, "douyin_ug_distro_allowlist = $douyinUgDistroAllowList")
        if (douyinUgDistroAllowList.isNotEmpty() && douyinUgDistroAllowList.contains(distro)) {
            val module = Module.DOUYIN_UG
            // The module is added only when it is not already in the list, so configuring it
            // locally and matching the allow list still loads it once.
            if (!tempModules.contains(module.moduleName)) {
                LogUtils.info(tag, "mutableModules add ${module.moduleName}")
                tempModules.add(module.moduleName)
            }
        }
        val cloudGamesDistro = GlobalParameters.getStringValue(
            "douyin_cloudgame_distro",
            ""
        )
        LogUtils.info(tag, "douyin_cloudgame_distro = $cloudGamesDistro")
        // If the key is missing, the value defaults to empty and the module is skipped. For
        // example, distro "abc" with a configured value of "abc" adds DOUYIN_CLOUD_GAME.
        if (cloudGamesDistro.isNotEmpty() && cloudGamesDistro == distro) {
            val module = Module.DOUYIN_CLOUD_GAME
            if (!tempModules.contains(module.moduleName)) {
                tempModules.add(module.moduleName)
            }
        }
        tempModules.forEach {
            val entity = moduleMap[it]
            // Names with no matching enum entry are skipped without any log.
            if (null != entity) {
                val any =
                    ReflectModulesUtil.newInstance(entity.className, Any::class.java)
                // If reflection yields no instance, the module is left out of every map.
                if (null != any) {
                    val interfaces = ReflectModulesUtil.getImplementedInterfaces(any.javaClass)
                    // One instance can land in several maps, for example both adMap and
                    // analyticsMap. Interfaces not listed here are ignored.
                    interfaces.forEach { item ->
                        if (item == IIdP::class.java) {
                            moduleMaps.idPMap[entity] = any as IIdP
                        } else if (item == IAd::class.java) {
                            moduleMaps.adMap[entity] = any as IAd
                        } else if (item == IAnalytics::class.java) {
                            moduleMaps.analyticsMap[entity] = any as IAnalytics
                        } else if (item == IErrorTracking::class.java) {
                            moduleMaps.errorTrackingMap[entity] = any as IErrorTracking
                        } else if (item == ILifeCycle::class.java) {
                            moduleMaps.lifeCycleMap[entity] = any as ILifeCycle
                        } else if (item == IPush::class.java) {
                            moduleMaps.pushMap[entity] = any as IPush
                        } else if (item == IShare::class.java) {
                            moduleMaps.shareMap[entity] = any as IShare
                        } else if (item == IStore::class.java) {
                            moduleMaps.storeMap[entity] = any as IStore
                        } else if (item == LogInterface::class.java) {
                            moduleMaps.logMap[entity] = any as LogInterface
                        }
                    }
                }
            }
        }
        // This runs even when nothing loaded, in which case the callback receives empty maps.
        complete(moduleMaps)
    }
}
