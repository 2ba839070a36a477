/*
 * Each read yields a new random eight-character string of ASCII letters and digits.
 */
package com.dralanix.uniwebview.internal.obfuscated

val String.Companion.randomAlphanumeric:String get() {
    val allowedChars = ('A'..'Z') + ('a'..'z') + ('0'..'9')
    return (1..8)
        .map { allowedChars.random() }
        .joinToString("")
}
