/*
 * Lists ad playback states, each carrying a fixed integer code in number.
 */
package com.privetec.sdk.combo.model.ad

/**
 * 广告播放状态
 */
enum class ShowAdStatus(val number: Int) {
    START(0),
    CLICKED(1),
    CLOSED(2),
    REWARDED(3)
}
