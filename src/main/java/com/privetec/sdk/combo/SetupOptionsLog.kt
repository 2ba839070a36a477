/*
 * Captures options and formats them with their toString each time the returned lambda runs.
 */
package com.privetec.sdk.combo

import com.privetec.sdk.combo.model.SetupOptions

internal typealias SetupOptionsLog = () -> String

fun setupOptionsLog(options: SetupOptions): SetupOptionsLog = { " setup  setupOptions = $options" }
