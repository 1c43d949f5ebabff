/*
 * Builds an org.json JSONObject from key/value pairs, either through the vararg constructor or
 * through later putAll calls on the same builder. Each value is stored by its runtime type, and a
 * nested JsonBuilder is stored as its inner object.
 */
package uz.myid.android.sdk

import org.json.JSONArray
import org.json.JSONObject

internal class JsonBuilder() {

    /**
     * Kotlin runs the primary constructor and the property initializers before this body, so json
     * exists when putAll runs.
     */
    constructor(vararg pairs: Pair<String, Any?>) : this() {
        putAll(*pairs)
    }

    val json = JSONObject()

    /**
     * A repeated key overwrites the earlier value, because JSONObject.put replaces it.
     */
    fun putAll(vararg pairs: Pair<String, Any?>) {
        for (pair in pairs) {
            val key = pair.first
            when (val value = pair.second) {
                is Boolean -> json.put(key, value)
                is Number -> {
                    // Only Int, Long, Float and Double are stored; other Number types, such as
                    // Short or Byte, match no branch and put nothing.
                    when (value) {
                        is Int -> json.put(key, value)
                        is Long -> json.put(key, value)
                        is Float -> json.put(key, value)
                        is Double -> json.put(key, value)
                    }
                }
                is String,
                is JSONObject,
                is JSONArray -> json.put(key, value)
                is JsonBuilder -> json.put(key, value.json)
                is Array<*> -> {
                    val jsonArray = JSONArray()
                    for (arrayItem in value) {
                        // A failure on one item is swallowed and the loop goes on, so the array
                        // keeps the items that were added.
                        runCatching {
                            when (arrayItem) {
                                is String,
                                is Long,
                                is Int,
                                is Boolean -> jsonArray.put(arrayItem)
                                is JsonBuilder -> jsonArray.put(arrayItem.json)
                                else -> jsonArray.put(arrayItem)
                            }
                        }
                    }
                    json.put(key, jsonArray)
                }
                else -> json.put(key, null as String?)
            }
        }
    }

}
