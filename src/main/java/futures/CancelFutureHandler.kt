/*
 * Cancels the wrapped future without interrupting whenever invoked, ignoring the cause.
 */
package futures

import com.google.common.util.concurrent.ListenableFuture

class CancelFutureHandler(private val future: ListenableFuture<Any?>) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        future.cancel(false)
    }
}
