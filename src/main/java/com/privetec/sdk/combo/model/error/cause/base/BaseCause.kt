/*
 * Root of the SDK's error causes: a Throwable whose subclasses supply a user-facing description.
 */
package com.privetec.sdk.combo.model.error.cause.base

abstract class BaseCause(override val cause: Throwable? = null) : Throwable() {

    /**
     * 返回错误原因的描述，即用户可感知的错误描述
     */
    abstract fun getDescription(): String
}
