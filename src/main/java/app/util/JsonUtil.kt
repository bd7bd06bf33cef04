/*
 * Holds one lazily created Gson instance and uses it to convert objects to and from JSON text.
 */
package app.util

import com.google.gson.Gson

class JsonUtil private constructor() {

    private val gson = Gson()

    fun <T> fromJson(json: String?, tClass: Class<T>): T {
        return gson.fromJson(json, tClass)
    }

    fun toJson(obj: Any?): String {
        // A null object yields an empty string, not "null".
        return obj?.let { gson.toJson(it) } ?: ""
    }

    companion object {
        /**
         * Naming the getter "instance" keeps it from clashing on the JVM with getInstance().
         */
        @get:JvmName("instance")
        val instance: JsonUtil by lazy { JsonUtil() }

        fun getInstance(): JsonUtil = instance
    }
}
