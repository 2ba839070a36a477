package com.privetec.sdk.combo.model

import com.privetec.sdk.combo.model.error.InternalError

/**
 * Class for purchase fail callback.
 *
 * @property [error] The error when the order failed.
 */
class PurchaseFailMessage(val error: InternalError)
