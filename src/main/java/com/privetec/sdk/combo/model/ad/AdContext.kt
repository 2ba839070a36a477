package com.privetec.sdk.combo.model.ad

/**
 * 所有平台的扩展信息，暂时没有类型
 */
open class AdContext
