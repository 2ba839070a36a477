/*
 * Holds one nullable amount with no default, so callers must pass it, even as null.
 */
package com.privetec.sdk.api.model.options

data class PromoPseudoPurchaseOptions(
  val amount: Int?,
)
