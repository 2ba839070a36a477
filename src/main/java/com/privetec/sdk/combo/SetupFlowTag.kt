/*
 * Supplies the "Combo#" log tag as a lambda, the same text as setupTag.
 */
package com.privetec.sdk.combo

internal typealias SetupFlowTag = () -> String

fun setupFlowTag(): SetupFlowTag = { "Combo#" }
