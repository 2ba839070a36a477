/*
 * Three severity levels for tracked events, in ordinal order INFO, WARNING, ERROR.
 */
package com.privetec.sdk.combo.model.errortracking

/**
 * 事件等级
 */
enum class EventLevel {
    INFO, WARNING, ERROR
}
