package com.privetec.sdk.combo.model

/**
 * Class for successfully quitting.
 */
class QuitSuccessMessage
