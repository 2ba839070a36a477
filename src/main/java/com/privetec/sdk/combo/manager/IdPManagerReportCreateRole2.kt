/*
 * Builds "reportCreateRole = " followed by the RoleInfo's string form, evaluated at each
 * invocation.
 */
package com.privetec.sdk.combo.manager

import com.privetec.sdk.combo.model.RoleInfo

class IdPManagerReportCreateRole2(private val roleInfo: RoleInfo) : () -> String {
    override fun invoke(): String {
        return "reportCreateRole = $roleInfo"
    }
}
