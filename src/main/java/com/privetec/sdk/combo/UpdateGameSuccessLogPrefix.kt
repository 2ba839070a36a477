/*
 * A lambda that returns the fixed prefix for the update-success log message each time it is
 * called.
 */
package com.privetec.sdk.combo

internal val UpdateGameSuccessLogPrefix: () -> String = {
    "SdkCallback# "
}
