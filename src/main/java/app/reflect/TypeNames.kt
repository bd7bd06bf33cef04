package app.reflect

import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass

// Caches the JVM class name of each KClass
private val nameCache: MutableMap<KClass<*>, String> = ConcurrentHashMap()

/**
 * A miss computes the name and stores it; two threads may both compute it, which is harmless since
 * the value is the same.
 */
val KClass<*>.fullName: String
    get() = nameCache[this] ?: cacheFullName()

fun KClass<*>.cacheFullName(): String {
    return java.name.apply { nameCache[this@cacheFullName] = this }
}
