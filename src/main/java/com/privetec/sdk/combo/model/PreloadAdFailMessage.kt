package com.privetec.sdk.combo.model

import com.privetec.sdk.combo.model.error.InternalError

/**
 * Class for failed preload ad messages.
 *
 * @property [error] The error of the preload failure.
 */
class PreloadAdFailMessage(val error: InternalError)
