/*
 * Declares an empty final class with no fields or methods.
 */
package com.privetec.sdk.combo.manager;

public final class ComboManagerHelper {
}
