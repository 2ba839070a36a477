package com.privetec.sdk.combo.model

/**
 * Class for successful setup.
 */
class SetupSuccessMessage
