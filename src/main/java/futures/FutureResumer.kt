/*
 * Reads the future with get(), which blocks until it completes. A value resumes the continuation,
 * a cancellation cancels it, and any other failure resumes it with the unwrapped error.
 */
package futures

import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.CancellableContinuation
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class FutureResumer(private val continuation: CancellableContinuation<Any?>, private val future: ListenableFuture<Any?>) : Runnable {
    override fun run() {
        try {
            val result = future.get()
            continuation.resume(result)
        } catch (t: Throwable) {
            // get() wraps failures in ExecutionException, so its cause is the real error.
            val throwableToDispatch = t.cause ?: t
            if (t is CancellationException) {
                continuation.cancel(throwableToDispatch)
            } else {
                continuation.resumeWithException(throwableToDispatch)
            }
        }
    }
}
