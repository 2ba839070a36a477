/*
 * Supplies the "Combo#" log tag as a lambda for setup logging.
 */
package com.privetec.sdk.combo

internal typealias SetupTag = () -> String

fun setupTag(): SetupTag = { "Combo#" }
