package com.privetec.sdk.combo.model.anns

/**
 * This Kotlin data class represents the AnnouncementsProfile object.
 *
 * @property lastTime Last check time.
 * @property lastLevel Last check level.
 */
data class AnnouncementsProfile(
    val lastTime:Int? = null, // 上次检查的时间
    val lastLevel:Int? = null, // 上次检查的等级
)
