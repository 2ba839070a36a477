/*
 * An options type with no fields, built only by its no-argument constructor.
 */
package com.privetec.sdk.api.model.options

class ComboSDKUpdateGameOptions constructor() {
}
