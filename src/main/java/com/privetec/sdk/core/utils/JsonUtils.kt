/*
 * Gson helpers for moving between JSON text, typed objects, maps, files and an Android Bundle,
 * plus a lookup of single values in a JSON object string. Each helper builds its own Gson, so no
 * state is shared between calls. Most parsing helpers hand failures to printStackTrace and return
 * null, while getValue returns its default instead. toBundle goes through toMap, which serializes
 * a non-string receiver with toJson before parsing it back.
 */
package com.privetec.sdk.core.utils

import android.os.Bundle
import androidx.core.os.bundleOf
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.privetec.sdk.combo.utils.printStackTrace
import java.io.File
import java.lang.reflect.Type

/**
 * JSON处理工具类
 */

// 把Json转成对象
inline fun <reified T> String.fromJson(): T? {
    try {
        val gson = Gson()
        // The reified TypeToken keeps generic arguments, so fromJson<List<Foo>>() yields Foo
        // elements rather than plain maps.
        val itemType = object : TypeToken<T>() {}.type
        return gson.fromJson(this@fromJson, itemType)
    } catch (e: JsonParseException) {
        printStackTrace { e }
    } catch (e: java.lang.Exception) {
        printStackTrace { e }
    }
    return null
}


// 把Json字串转换成Object
inline fun <reified T> String.fromJsonCovert(): T? {
    try {
        val gson = Gson()
        // T::class.java drops generic arguments, so for a List<Foo> target Gson fills the list
        // with its default map type instead of Foo.
        return gson.fromJson(this@fromJsonCovert, T::class.java)
    } catch (e: JsonParseException) {
        printStackTrace { e }
    } catch (e: java.lang.Exception) {
        printStackTrace { e }
    }
    return null
}

// 把Json字串转换成Map
fun String.fromJsonMapType(): Map<String, Any>? {
    try {
        val gson = Gson()
        // Untyped values follow Gson defaults: numbers become Double, so {"a":1} maps a to 1.0.
        val itemType = object : TypeToken<Map<String, Any>>() {}.type
        return gson.fromJson(this@fromJsonMapType, itemType)
    } catch (e: JsonParseException) {
        printStackTrace { e }
    } catch (e: java.lang.Exception) {
        printStackTrace { e }
    }
    return null
}

// 把Map转换成Json字串
fun Map<String, Any>.toJson(): String {
    return Gson().toJson(this, this::class.java)
}

// 把Object转换成Json字串
fun Any.toJson(): String {
    return Gson().toJson(this)
}

// 把Object转换成Json字串
fun Any.toJson(typeOfSrc: Type): String {
    return Gson().toJson(this, typeOfSrc)
}

// 把Map转换成Json字串
fun <T> Map<String, T>.toJsonMapType(): String {
    return Gson().toJson(this)
}

// 把Object转换成Map
fun Any.toMap(): Map<String, Any>? {
    // A String receiver is treated as JSON text; anything else is serialized first, then parsed
    // back through MapDeserializer.
    val jsonString: String = if (this is String) {
        this
    } else {
        this.toJson()
    }
    try {
        val type = object : TypeToken<Map<String, Any>>() {}.type
        val gson = GsonBuilder().registerTypeAdapter(type, MapDeserializer()).create()
        return gson.fromJson(jsonString, type) as Map<String, Any>
    } catch (e: JsonParseException) {
        printStackTrace { e }
    } catch (e: java.lang.Exception) {
        printStackTrace { e }
    }
    return null
}

// 通过Json序列化把Object转换成Map
fun Any?.convertToMap(): Map<String, Any>? {
    val map: Map<String, Any>?
    try {
        val gson = Gson()
        val type = object : TypeToken<Map<String, Any>>() {}.type
        // Round-trips through JSON: a null receiver serializes to "null", which parses back to
        // null. Only syntax errors are caught here, so other exceptions propagate.
        map = gson.fromJson(gson.toJson(this), type)
    } catch (e: JsonSyntaxException) {
        e.printStackTrace()
        return null
    }
    return map
}

// 把Json字串的值提取出来
fun String?.getValue(key: String, defaultValue: Any = ""): Any {
    this?.let {
        if (this.isNotEmpty()) {
            try {
                // A root that is not a JSON object makes asJsonObject throw IllegalStateException,
                // which is caught below, so the default is returned.
                val jsonObject = JsonParser.parseString(this).asJsonObject
                if (!jsonObject.isJsonNull && jsonObject.has(key)) {
                    // The runtime type of defaultValue picks the accessor: getValue("n", 0) on
                    // {"n":"5"} returns the Int 5, while a JSON null or mismatched value throws
                    // and falls back to defaultValue.
                    return when (defaultValue) {
                        is String -> jsonObject.get(key).asString
                        is Int -> jsonObject.get(key).asInt
                        is Long -> jsonObject.get(key).asLong
                        is Float -> jsonObject.get(key).asFloat
                        is Double -> jsonObject.get(key).asDouble
                        is Boolean -> jsonObject.get(key).asBoolean
                        is JsonObject -> jsonObject.get(key).asJsonObject
                        is JsonArray -> jsonObject.get(key).asJsonArray
                        else -> jsonObject.get(key).asString
                    }
                }
            } catch (e: JsonParseException) {
                printStackTrace { e }
            } catch (e: java.lang.Exception) {
                printStackTrace { e }
            }
        }
        return defaultValue
    }
    return defaultValue
}

// 转换成Bundle实例
fun String.toBundle(): Bundle? {
    val map = toMap()
    return map?.let {
        // An empty map gives null rather than an empty Bundle, and any value type that bundleOf
        // cannot store makes it throw.
        if (it.isEmpty()) return null
        bundleOf(*it.toList().toTypedArray())
    }
}

// 只处理带@Expose注解字段的GsonBuilder
fun getGsonBuilder(): GsonBuilder {
    return GsonBuilder().excludeFieldsWithoutExposeAnnotation()
}

// 从Json文件读取对象
fun <T> File.fromJson(classOfT: Class<T>): T? {
    try {
        val gson = Gson()
        // use closes the reader even when parsing fails, and the file is read as UTF-8.
        return this.reader().use { gson.fromJson(it, classOfT) }
    } catch (e: JsonParseException) {
        printStackTrace { e }
    } catch (e: java.lang.Exception) {
        printStackTrace { e }
    }
    return null
}
