/*
 * A lambda that returns the fixed text for the update-success log message each time it is called.
 */
package com.privetec.sdk.combo

internal val UpdateGameSuccessLogMessage: () -> String = {
    "onUpdateGameSuccess"
}
