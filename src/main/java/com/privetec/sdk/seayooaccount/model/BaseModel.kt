/*
 * Gives each instance, including subclasses, a TAG string built from its runtime class name.
 */
package com.privetec.sdk.seayooaccount.model

open class BaseModel {
    /**
     * Uses the runtime class, so an instance of subclass UserModel gets "UserModel# ".
     */
    val TAG: String = this::class.java.simpleName + "# "

}
