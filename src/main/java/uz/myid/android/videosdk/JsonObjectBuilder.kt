/*
 * Fills an org.json JSONObject from key/value pairs, converting each value by its runtime type.
 * Booleans, Int, Long, Float, Double, strings, JSONObject and JSONArray are stored directly. A
 * nested builder contributes its own json, and arrays become a JSONArray. Other Number types are
 * skipped, and any other value, including null, goes through put with null. Pairs are applied in
 * order, so a repeated key ends with the last outcome.
 */
package uz.myid.android.videosdk

import org.json.JSONArray
import org.json.JSONObject

class JsonObjectBuilder() {
    /**
     * Public so a builder can be nested inside another builder's pairs or arrays.
     */
    val json = JSONObject()

    /**
     * Runs after the primary constructor, so json already exists when the pairs are added.
     */
    constructor(vararg pairs: Pair<String, Any?>) : this() {
        addPairs(*pairs)
    }

    fun addPairs(vararg pairs: Pair<String, Any?>) {
        for (pair in pairs) {
            val key = pair.first
            val value = pair.second
            // Each handled case ends in continue to skip the final put; Number types other than
            // the four listed, such as Short, leave the key untouched.
            when (value) {
                is Boolean -> {
                    json.put(key, value)
                    continue
                }

                is Number -> when (value) {
                    is Int -> {
                        json.put(
                            key,
                            value
                        )
                        continue
                    }

                    is Long -> {
                        json.put(
                            key,
                            value
                        )
                        continue
                    }

                    is Float -> {
                        json.put(
                            key,
                            value
                        )
                        continue
                    }

                    is Double -> {
                        json.put(
                            key,
                            value
                        )
                        continue
                    }

                    else -> continue
                }

                // null also lands here, since null is not a String.
                !is String -> {
                    if (value is JsonObjectBuilder) {
                        json.put(
                            key,
                            value.json
                        )
                        continue
                    }

                    if (value is Array<*>) {
                        val jsonArray = JSONArray()
                        // The cast is unchecked; elements are only read, never written back.
                        val array = value as Array<Any>
                        for (obj in array) {
                            if (obj is String || obj is Long || obj is Int || obj is Boolean) {
                                jsonArray.put(obj)
                            } else if (obj is JsonObjectBuilder) {
                                jsonArray.put(obj.json)
                            } else {
                                // A failing element put is ignored, so only that element is
                                // dropped and the rest of the array still goes in.
                                try {
                                    jsonArray.put(obj)
                                } catch (throwable: Throwable) {
                                }
                            }
                        }
                        json.put(key, jsonArray)
                        continue
                    }

                    if (value !is JSONObject && value !is JSONArray) {
                        // Lists, maps, other unsupported types and null reach here; in org.json,
                        // put with a null value removes the key instead of storing JSON null.
                        json.put(key, null)
                        continue
                    }
                }

                else -> {}
            }

            // Only String, JSONObject and JSONArray values reach this put.
            json.put(key, value)
        }
    }


}
