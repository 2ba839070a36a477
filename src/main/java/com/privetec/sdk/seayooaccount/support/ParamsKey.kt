/*
 * Holds the key name under which a device grant ticket is passed.
 */
package com.privetec.sdk.seayooaccount.support

internal object ParamsKey {
    const val DEVICE_GRANT_TICKET = "device_grant_ticket"
}
