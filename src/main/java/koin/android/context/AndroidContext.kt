package koin.android.context

import android.content.Context
import org.koin.android.error.MissingAndroidContextException
import org.koin.core.KoinApplication

fun KoinApplication.androidContext(): Context {
    // Any resolution failure is reported as a MissingAndroidContextException that points at the
    // androidContext() setup.
    try {
        // No qualifier and no parameters, so the single unqualified Context definition is
        // returned.
        return koin.get(Context::class, null, null)
    } catch (e: Exception) {
        throw MissingAndroidContextException("Can't resolve Context instance. Please use androidContext() function in your KoinApplication configuration.")
    }

}
