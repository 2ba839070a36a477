/*
 * Data class wrapping one role info, giving value equality and copy.
 */
package com.privetec.sdk.combo.model

internal data class CreateRoleEvent(
    val roleInfo: RoleInfo
)
