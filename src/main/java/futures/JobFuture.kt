/*
 * Exposes a coroutine Job as a ListenableFuture, with each future call delegating to a
 * SettableFuture. setResult supplies the value, and how the job ends sets the future's failure or
 * cancellation. setResult must run before the job completes normally, or the check throws.
 */
package futures

import androidx.work.impl.utils.futures.SettableFuture
import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.Job
import java.util.concurrent.CancellationException
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

class JobFuture<R>(private val job: Job, private val future: SettableFuture<R> = SettableFuture.create()) : ListenableFuture<R> {

    init {
        // The handler receives null on normal completion, a CancellationException on cancellation,
        // or the failure otherwise.
        job.invokeOnCompletion { e ->
            if (e == null) {
                // should finish with result
                require(future.isDone)
            } else if (e is CancellationException) {
                future.cancel(true)
            } else {
                // Unwraps one cause level so listeners see the underlying failure.
                future.setException(e.cause ?: e)
            }
        }
    }

    fun setResult(result: R) {
        future.set(result)
    }

    override fun addListener(runnable: Runnable, executor: Executor) {
        future.addListener(runnable, executor)
    }

    /**
     * Cancels only the future; the job keeps running.
     */
    override fun cancel(mayInterruptIfRunning: Boolean) = future.cancel(mayInterruptIfRunning)

    override fun get() = future.get()

    override fun get(timeout: Long, unit: TimeUnit) = future.get(timeout, unit)

    override fun isCancelled() = future.isCancelled

    override fun isDone() = future.isDone
}
