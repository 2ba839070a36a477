/*
 * Loads the ComboSDK.json asset, parses it with Gson into BuildConfigInfo and reports the outcome
 * through the success or fail lambda given to setup. Every failure goes through failWithError,
 * which wraps an InitializedError type in an InternalError. Apart from a log tag the class keeps
 * no state.
 */
package com.privetec.sdk.combo

import android.content.Context
import androidx.annotation.Keep
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.privetec.sdk.combo.model.error.Errors
import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.combo.model.error.cause.InitializedError
import com.privetec.sdk.combo.model.error.cause.InitializedError.ErrorType
import com.privetec.sdk.combo.utils.LogUtils
import com.privetec.sdk.combo.utils.printStackTrace
import com.privetec.sdk.core.utils.FileUtils
import com.google.gson.annotations.SerializedName

class Configuration {
    companion object {
        /**
         * Name of the asset file that setup reads.
         */
        const val COMBO_SDK_JSON_FILE = "ComboSDK.json"
    }

    private val tag = "Configuration#"

    /**
     * JSON keys differ from property names, e.g. "domains" fills modules. Every parameter has a
     * default, so keys missing from the file keep empty values. Numbers inside parameters arrive
     * as Gson Doubles, so 1 becomes 1.0.
     */
    @Keep
    data class BuildConfigInfo(
        @SerializedName("distro") val distro: String = "",

        @SerializedName("variant_mode") val variantMode: String = "",

        @SerializedName("domains") val modules: List<String> = ArrayList(),

        @SerializedName("parameters") val parameters: HashMap<String, Any> = HashMap()
    )

    /**
     * Single exit for all failures; the exception is attached only when one was caught.
     */
    private fun failWithError(
        errorType: InitializedError.ErrorType,
        fail: (InternalError) -> Unit,
        exception: Exception? = null
    ) {
        fail.invoke(Errors.create(InitializedError(errorType, exception)))
    }

    suspend fun setup(
        context: Context,
        success: (BuildConfigInfo) -> Unit,
        fail: (InternalError) -> Unit
    ) {
        try {
            //读取配置文件
            val parseJson = FileUtils.getJsonDataFromAsset(context, COMBO_SDK_JSON_FILE)
            LogUtils.debug({ tag }, { "parseJson = $parseJson" })
            // Empty asset text is reported as a missing file, not as a parse failure.
            if (parseJson.isEmpty()) {
                //文件不存在
                failWithError(ErrorType.CONFIGURATION_FILE_IS_NOT_EXIST, fail)
                return
            }
            //JSON解析
            val buildConfigInfo: BuildConfigInfo? = try {
                // Whitespace-only or "null" text parses to null here and ends in
                // CONFIGURATION_FILE_LOAD_FAILED with no exception attached.
                Gson().fromJson(parseJson, object : TypeToken<BuildConfigInfo>() {}.type)
            } catch (e: JsonParseException) {
                printStackTrace { e }
                null
            } catch (e: Exception) {
                printStackTrace { e }
                null
            }
            LogUtils.debug({ tag }, { "buildConfigInfo = $buildConfigInfo" })
            if (buildConfigInfo != null) {
                success.invoke(buildConfigInfo)
            } else {
                failWithError(ErrorType.CONFIGURATION_FILE_LOAD_FAILED, fail)
            }
        } catch (e: Exception) {
            // Also reached if success itself throws, so fail can follow success.
            e.printStackTrace()
            failWithError(ErrorType.CONFIGURATION_FILE_LOAD_FAILED, fail, e)
        }
    }
}
