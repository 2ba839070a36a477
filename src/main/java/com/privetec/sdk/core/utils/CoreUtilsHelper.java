/*
 * Declares an empty final class with no fields or methods.
 */
package com.privetec.sdk.core.utils;

public final class CoreUtilsHelper {
}
