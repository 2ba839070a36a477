package com.privetec.sdk.api.utils

import android.content.Context
import android.net.Uri
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.privetec.sdk.combo.utils.printStackTrace
import com.privetec.sdk.core.utils.getValue
import com.privetec.sdk.core.utils.toBitmap
import com.privetec.sdk.core.utils.toJson
import com.privetec.sdk.core.utils.toMap
import com.privetec.sdk.core.utils.toUri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

object ComboUtils {

    /**
     * 将 JSON 字符串转换为指定类型的对象。
     *
     * @param jsonString 要转换的 JSON 字符串。
     * @param clazz 要转换为的类类型。
     * @return 转换后的对象，若转换失败则返回 null。
     */
    @JvmStatic
    fun <T> fromJson(jsonString: String, clazz: Class<T>): T? {
        // Every exception, not only JSON errors, is logged and turned into null. Callers never see
        // a throw from this method.
        return try {
            // A new Gson instance is built on each call. No state is shared between calls.
            val gson = Gson()
            gson.fromJson(jsonString, clazz)
        } catch (e: JsonParseException) {
            // JSON 解析异常
            printStackTrace { e }
            null
        } catch (e: JsonSyntaxException) {
            // JSON 语法异常
            printStackTrace { e }
            null
        } catch (e: Exception) {
            // 其他异常
            printStackTrace { e }
            null
        }
    }

    /**
     * 从 JSON 字符串，key，获取 value, 可能会抛出异常（此处不捕获，交给使用方处理）
     *
     * @param jsonString JSON 字符串
     * @param key 属性
     * @param defaultValue: 默认值
     */
    @JvmStatic
    fun getValue(jsonString: String, key: String, defaultValue: Any): Any? {
        return jsonString.getValue(key, defaultValue)
    }

    /**
     * 通过对象获取 JSON 字符串
     *
     * @param dataClass: 对象
     * @return JSON 字符串
     */
    @JvmStatic
    fun toJson(dataClass: Any): String {
        return dataClass.toJson()
    }

    /**
     * 将 JSON 字符串转换为 Map。
     *
     * @param jsonString JSON 字符串。
     * @return 转换后的 Map 对象，若转换失败则返回空 Map。
     */
    @JvmStatic
    fun toMap(jsonString: String): Map<String, Any?> {
        // A parse failure and an empty JSON object both give an empty map, so callers cannot tell
        // them apart.
        return jsonString.toMap() ?: emptyMap()
    }

    /**
     * 获取一个可显示的图片uri
     *
     * @param context Android 上下文。
     * @param imageUrl 图片 URL。
     * @return 图片的 Uri，若获取失败则返回 null。
     */
    suspend fun getImageUri(context: Context, imageUrl: String): Uri? {
        // Fetching, decoding and writing the image run on the IO dispatcher, so this may be called
        // from the main thread.
        return withContext(Dispatchers.IO) {
            val bitmap = imageUrl.toBitmap()
            bitmap?.toUri(context)
        }
    }

    /**
     * 同步获取一个可显示的图片uri
     *
     * @param context Android 上下文。
     * @param imageUrl 图片 URL。
     * @return 图片的 Uri，若获取失败则返回 null。
     */
    fun getImageUriSync(context: Context, imageUrl: String): Uri? = runBlocking {
        withContext(Dispatchers.IO) {
            val bitmap = imageUrl.toBitmap()
            bitmap?.toUri(context)
        }
    }

    /**
     * 将 JSON 字符串转换为泛型参数指定类型的对象。
     *
     * @param jsonString 要转换的 JSON 字符串。
     * @return 转换后的对象，若转换失败则返回 null。
     */
    inline fun <reified T> inlineFromJson(jsonString: String): T? {
        // Being reified and inline, T keeps its full generic type, such as List<Foo>, for the
        // TypeToken.
        return try {
            val gson = Gson()
            gson.fromJson<T>(jsonString, object : TypeToken<T>() {}.type)
        } catch (e: JsonParseException) {
            // JSON 解析异常
            printStackTrace { e }
            null
        } catch (e: JsonSyntaxException) {
            // JSON 语法异常
            printStackTrace { e }
            null
        } catch (e: Exception) {
            // 其他异常
            printStackTrace { e }
            null
        }
    }

    /**
     * 将 JSON 字符串转换为列表。
     *
     * @param jsonString 要转换的 JSON 字符串。
     * @return 转换后的列表，若转换失败则返回 null。
     */
    @JvmStatic
    inline fun <reified T> fromJson(jsonString: String): List<T>? {
        return try {
            val type = object : TypeToken<List<T>>() {}.type
            Gson().fromJson<List<T>>(jsonString, type)
        } catch (e: JsonParseException) {
            // JSON 解析异常
            printStackTrace { e }
            null
        } catch (e: JsonSyntaxException) {
            // JSON 语法异常
            printStackTrace { e }
            null
        } catch (e: Exception) {
            // 其他异常
            printStackTrace { e }
            null
        }
    }
}
