package com.privetec.sdk.combo.model

import com.privetec.sdk.combo.model.error.InternalError

/**
 * Class for unsuccessfully quitting.
 *
 * @property [error] Information of the error when quitting.
 */
class QuitFailMessage(val error: InternalError)
