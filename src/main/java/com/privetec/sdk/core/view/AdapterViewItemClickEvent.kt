/*
 * Carries the four arguments of an AdapterView item click as one value.
 */
package com.privetec.sdk.core.view

import android.view.View
import android.widget.AdapterView

data class AdapterViewItemClickEvent(
    val view: AdapterView<*>,
    val clickedView: View?,
    val position: Int,
    val id: Long
)
