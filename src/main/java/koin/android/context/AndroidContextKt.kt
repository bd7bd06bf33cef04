package koin.android.context

import android.content.Context
import koin.core.application.KoinApplication
import koin.core.error.KoinException

fun KoinApplication.androidContext(): Context {
    // Any resolution failure is reported as a KoinException that points at the androidContext()
    // setup.
    try {
        return get(Context::class, null, null)
    } catch (e: Exception) {
        throw KoinException("Can't resolve Context instance. Please use androidContext() function in your KoinApplication configuration.")
    }

}
