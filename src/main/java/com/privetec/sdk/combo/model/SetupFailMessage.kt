/*
 * Holds one read-only InternalError and nothing else; it has no behaviour.
 */
package com.privetec.sdk.combo.model

import com.privetec.sdk.combo.model.error.InternalError

public class SetupFailMessage(public val error: InternalError)
