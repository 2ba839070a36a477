/*
 * Holds shared internal constants: log message texts, MIME type strings and preference keys for
 * the game EULA.
 */
@file:JvmName("EntitiesKt")

package com.privetec.sdk.core.utils

internal const val LOG_CONTEXT_NULL = "context can't be null."

internal const val LOG_STRING_EMPTY = "String is empty"

internal const val LOG_FILE_NO_VALID ="File is no valid"

internal const val LOG_FILE_NO_VALID_OR_WRITE ="File is no valid or can not write"

internal const val INTENT_TEXT = "text/plain"

internal const val INTENT_IMAGE = "image/*"

internal const val INTENT_IMAGE_PNG = "image/png"

internal const val INTENT_IMAGE_JPEG = "image/jpeg"

internal const val GAME_EULA_TITLE = "game_eula_title"

internal const val GAME_EULA_CONTENT = "game_eula_content"

internal const val GAME_EULA_DATE = "game_eula_date"

/**
 * Boolean preference key read by DeviceUtils.getAndroidId; while it is false or unset, the Android
 * ID is never read.
 */
internal const val IS_AGREE_GAME_EULA = "is_agree_game_eula"
