/*
 * Holds one read-only InternalError and nothing else; it has no behaviour.
 */
package com.privetec.sdk.combo.model

import com.privetec.sdk.combo.model.error.InternalError

public class UpdateGameFailMessage(public val error: InternalError)
