/*
 * Supplies the "Combo#" log tag as a lambda for show-ad logging.
 */
package com.privetec.sdk.combo

internal typealias ShowAdTag = () -> String

fun showAdTag():ShowAdTag = { "Combo#" }
