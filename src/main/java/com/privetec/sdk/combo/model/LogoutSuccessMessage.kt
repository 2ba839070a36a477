package com.privetec.sdk.combo.model

/**
 * Class for successful logout.
 */
class LogoutSuccessMessage
