package android.mainthread

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import kotlinx.coroutines.android.asCoroutineDispatcher

object MainHandler {
    @Volatile
    private var choreographer: Choreographer? = null

    // Builds the main-thread dispatcher once; the result is not kept.
    init {
        // Any failure here is swallowed, so loading this object never throws.
        try {
            val handler = createMainHandler(Looper.getMainLooper(), true)
            handler.asCoroutineDispatcher()
        } catch (e: Throwable) {
            // No main dispatcher available; ignored.
        }
    }


    fun createMainHandler(looper: Looper, async: Boolean): Handler {
        // Async handlers need API 16 or later; below that, or when async is not asked for, a plain
        // synchronous handler is returned.
        if (!async || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            return Handler(looper)
        }

        // API 28 and later offer Handler.createAsync(Looper), a static method, hence the null
        // receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
                .invoke(null, looper) as Handler
        }

        // Looks up the (Looper, Callback, async) constructor reflectively.
        val constructor = try {
            Handler::class.java.getDeclaredConstructor(
                Looper::class.java,
                Handler.Callback::class.java,
                Boolean::class.javaPrimitiveType
            )
        } catch (e: NoSuchMethodException) {
            // Fall back to a plain handler.
            return Handler(looper)
        }

        // A null callback plus true for async gives the same kind of handler that createAsync
        // returns.
        return constructor.newInstance(looper, null, true) as Handler
    }


}
