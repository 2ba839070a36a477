/*
 * Gives each model a log tag such as "CashierModel# " from its runtime class.
 */
package com.privetec.sdk.seayoostore.model

open class BaseModel {
    val TAG: String = this.javaClass.simpleName + "# "
}
