/*
 * Holds the event-name strings for successful and failed game updates.
 */
package com.privetec.sdk.core.bus

@Retention(AnnotationRetention.SOURCE)
annotation class FeatureEventType {
    companion object {
        const val updateGameSuccess: String = "update_game_success"
        const val updateGameFail: String = "update_game_fail"
    }
}
