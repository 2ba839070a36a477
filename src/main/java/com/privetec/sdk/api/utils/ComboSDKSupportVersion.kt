/*
 * Declares an annotation that attaches a version string to the elements it marks.
 */
package com.privetec.sdk.api.utils

/**
 * SOURCE retention keeps it out of class files, so it cannot be read at runtime.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class ComboSDKSupportVersion( val version: String)
