/*
 * Holds one registry per SDK capability (identity provider, ads, analytics, error tracking, life
 * cycle, push, share, store and logging), each mapping a Module to its implementation of that
 * interface. Because each is an EnumMap keyed by Module, a module can hold at most one
 * implementation per capability.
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
import java.util.EnumMap

/**
 * Each default argument builds a new empty EnumMap, so instances never share maps unless they are
 * passed in. The data-class copy() reuses the same map objects rather than cloning them.
 */
internal data class ModuleMaps(
    val idPMap: EnumMap<Module, IIdP> = EnumMap(Module::class.java),
    val adMap: EnumMap<Module, IAd> = EnumMap(Module::class.java),
    val analyticsMap: EnumMap<Module, IAnalytics> = EnumMap(Module::class.java),
    val errorTrackingMap: EnumMap<Module, IErrorTracking> = EnumMap(Module::class.java),
    val lifeCycleMap: EnumMap<Module, ILifeCycle> = EnumMap(Module::class.java),
    val pushMap: EnumMap<Module, IPush> = EnumMap(Module::class.java),
    val shareMap: EnumMap<Module, IShare> = EnumMap(Module::class.java),
    val storeMap: EnumMap<Module, IStore> = EnumMap(Module::class.java),
    val logMap: EnumMap<Module, LogInterface> = EnumMap(Module::class.java)
)
