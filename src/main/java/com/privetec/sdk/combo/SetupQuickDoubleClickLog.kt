/*
 * Supplies a fixed log message lambda for the quick double-click return in setup.
 */
package com.privetec.sdk.combo

internal typealias SetupQuickDoubleClickLog = () -> String

fun setupQuickDoubleClickLog(): SetupQuickDoubleClickLog = { " isQuickDoubleClick return " }
