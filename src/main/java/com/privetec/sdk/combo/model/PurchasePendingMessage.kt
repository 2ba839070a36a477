package com.privetec.sdk.combo.model

import com.privetec.sdk.combo.model.error.InternalError

/**
 * Class for purchase pending callback.
 *
 * @property [error] The error point to the reason.
 */
class PurchasePendingMessage(val error: InternalError)
