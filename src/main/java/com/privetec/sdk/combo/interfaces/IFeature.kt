/*
 * Feature support query; every feature reports unavailable unless an implementation overrides it.
 */
package com.privetec.sdk.combo.interfaces

import com.privetec.sdk.combo.model.Feature

interface IFeature {
    /**
     * 是否支持 Feature
     * 默认不支持任何 Feature
     */
    fun isFeatureAvailable(feature: Feature) = false
}
