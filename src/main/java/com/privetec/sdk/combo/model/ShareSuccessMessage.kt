package com.privetec.sdk.combo.model

/**
 * Class for successful share.
 */
class ShareSuccessMessage
