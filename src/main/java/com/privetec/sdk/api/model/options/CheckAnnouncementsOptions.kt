/*
 * Pairs a nullable profile string with a nullable integer level, and neither has a default.
 */
package com.privetec.sdk.api.model.options

data class CheckAnnouncementsOptions(val profile: String?, val level: Int?)
