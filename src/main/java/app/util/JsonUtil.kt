package app.util

import pb.e_2

class JsonUtil private constructor() {

    private val gson = e_2()

    fun <T> fromJson(json: String?, tClass: Class<T>): T {
        return gson.h(json, tClass)
    }

    fun toJson(obj: Any?): String {
        return obj?.let { gson.q(it) } ?: ""
    }

    companion object {
        private var instance: JsonUtil? = null

        fun getInstance(): JsonUtil {
            if (instance == null) instance = JsonUtil()
            return instance!!
        }
    }
}
