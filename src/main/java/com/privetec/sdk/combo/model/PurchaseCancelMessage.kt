package com.privetec.sdk.combo.model

import com.privetec.sdk.combo.model.error.InternalError

/**
 * Class for cancelled purchase messages.
 *
 * @property [error] The error of the cancelled purchase.
 */
class PurchaseCancelMessage(val error: InternalError)
