/*
 * Reads any JSON into plain Kotlin values. Arrays become ArrayList, objects become LinkedTreeMap
 * in key order, and numbers become Int, Long or Double by their text. read calls itself for each
 * nested value, so the whole tree is built depth first from one JsonReader. write passes the value
 * to Gson's stock adapter for Any.
 */
package com.privetec.sdk.core.utils

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

class MapDeserializer : TypeAdapter<Any>() {

    /**
     * A fresh Gson with no custom adapters, so writing follows default Gson serialization.
     */
    private val delegate: TypeAdapter<Any> = Gson().getAdapter(Any::class.java)

    override fun read(reader: JsonReader): Any? {
        when (reader.peek()) {
            JsonToken.BEGIN_ARRAY -> {
                val list = ArrayList<Any?>()
                reader.beginArray()
                while (reader.hasNext()) {
                    // Each recursive call consumes exactly one value, nested arrays and objects
                    // included.
                    list.add(read(reader))
                }
                reader.endArray()
                return list
            }
            JsonToken.BEGIN_OBJECT -> {
                val map = LinkedTreeMap<String, Any?>()
                reader.beginObject()
                while (reader.hasNext()) {
                    // A repeated key overwrites the earlier value in the map.
                    map[reader.nextName()] = read(reader)
                }
                reader.endObject()
                return map
            }
            JsonToken.STRING -> {
                return reader.nextString()
            }
            JsonToken.NUMBER -> {
                val numValue = reader.nextString()
                // Any dot or exponent makes a Double: "1.0" gives 1.0. Otherwise "42" gives Int 42
                // and "3000000000" gives Long, because it is above Int.MAX_VALUE.
                if (numValue.indexOf('.') != -1 || numValue.indexOf('e') != -1 ||
                    numValue.indexOf('E') != -1
                ) {
                    // 如果存在小数点或指数则返回Double类型
                    return numValue.toDouble()
                } else {
                    // 截取long值
                    val longValue = numValue.toLong()
                    // Both Int bounds are inclusive, so "2147483647" stays an Int and "2147483648"
                    // becomes a Long.
                    return if (longValue >= Int.MIN_VALUE && longValue <= Int.MAX_VALUE) {
                        //如果数字在int范围内，则返回int类型
                        numValue.toInt()
                    } else {
                        //返回long类型
                        longValue
                    }
                }
            }
            JsonToken.BOOLEAN -> {
                return reader.nextBoolean()
            }
            JsonToken.NULL -> {
                reader.nextNull()
                return null
            }
            else -> {
                // Reached for tokens that do not start a value, such as END_DOCUMENT, NAME or
                // END_ARRAY.
                throw IllegalStateException()
            }
        }
    }

    override fun write(writer: JsonWriter, value: Any) {
        delegate.write(writer, value)
    }
}
