/*
 * Holds one read-only InternalError and nothing else; it has no behaviour.
 */
package com.privetec.sdk.combo.model

import com.privetec.sdk.combo.model.error.InternalError

public class ShareFailMessage(public val error: InternalError)
