/*
 * Lets implementers close all pages and optionally observe keyboard visibility changes.
 */
package com.privetec.sdk.seayooaccount.view

interface FinishAllCallback {
    fun finishAll(animated: Boolean)
    fun onKeyboardChange(isShown: Boolean) {

    }

}
