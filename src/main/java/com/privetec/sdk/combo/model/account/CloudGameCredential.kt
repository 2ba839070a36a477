/*
 * Base for cloud-game credentials, where each subclass names its provider as a string.
 */
package com.privetec.sdk.combo.model.account

abstract class CloudGameCredential {
    abstract val provider: String
}
