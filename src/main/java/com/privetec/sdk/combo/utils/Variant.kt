/*
 * Decides once, from a mode string, where the variant and subvariant values come from and stores
 * them in process-wide properties. The values come from the APK signature, from the analytics
 * manager, or nowhere. Callers then read the two properties, which only init can write.
 */
package com.privetec.sdk.combo.utils

import android.content.Context
import com.privetec.sdk.combo.manager.AnalyticsManager
import com.privetec.sdk.core.utils.ApkSignatureIdValues

object Variant {

    private const val TAG = "Variant# "

    /**
     * Variant 和 Subvariant 的取值选项。
     */
    enum class Mode(val value: String) {

        /**
         * 不使用 Variant 和 Subvariant。
         */
        DISABLED("disabled"),

        /**
         * 由 [ApkSignatureIdValues] 提供 Variant 和 Subvariant。
         */
        ENABLED("enabled"),

        /**
         * 使用 [AnalyticsManager] 提供的 Variant。
         */
        EXTERNAL("external")
    }

    /**
     * variant 字段，如果不设定，则为 null。
     */
    var variant: String? = null
        private set

    /**
     * subvariant 字段，如果不设定，则为 null。
     */
    var subvariant: String? = null
        private set

    /**
     * Fields are only ever overwritten, never cleared, so a later call with "disabled" keeps any
     * values set by an earlier call.
     */
    fun init(context: Context, variantMode: String) {
        when (variantMode) {
            Mode.DISABLED.value -> {
                // do nothing
            }

            Mode.ENABLED.value -> {
                variant = ApkSignatureIdValues.getVariant(context)
                subvariant = ApkSignatureIdValues.getSubvariant(context)
            }

            // Only variant is set here; subvariant keeps whatever it held before, which is null
            // unless an earlier "enabled" call set it.
            Mode.EXTERNAL.value -> {
                variant = AnalyticsManager.getVariant(context)
            }

            else -> {
                LogUtils.error({ TAG }, { "invalid variantMode: $variantMode" })
                // Returning early skips the info log below and leaves both fields unchanged.
                return
            }
        }
        LogUtils.info({ TAG }, { "variantMode: $variantMode" })
    }
}
