/*
 * Builds an unstarted coroutine from a suspend function with a receiver, and wraps continuations
 * with their context's interceptor. It does this with the standard library's internal continuation
 * classes, which the file-level suppressions make reachable. The Continuation<Unit> that is
 * returned runs the function when it is first resumed. Its final result goes to the completion
 * continuation after it passes through the debug probe.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package coroutine.intrinsics

import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.jvm.internal.BaseContinuationImpl
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl
import kotlin.coroutines.jvm.internal.probeCoroutineCreated

/**
 * Creates a coroutine from this suspend function and [receiver] without intercepting it.
 * Suspend lambdas create their own continuation; any other suspend function is wrapped
 * in a continuation that calls it on the first resume.
 */
fun <R, T> (suspend R.() -> T).createCoroutineUnintercepted(
    receiver: R,
    completion: Continuation<T>
): Continuation<Unit> {
    // Debug probes may wrap the completion. The wrapped continuation, not the one passed in, is
    // what receives the result.
    val probeCompletion = probeCoroutineCreated(completion)
    // Compiled suspend lambdas extend BaseContinuationImpl and supply their own create.
    return if (this is BaseContinuationImpl)
        this.create(receiver, probeCompletion)
    else {
        val context = probeCompletion.context
        // Restricted continuations are only used without a coroutine context
        if (context === EmptyCoroutineContext)
            object : RestrictedContinuationImpl(probeCompletion as Continuation<Any?>) {
                private var label = 0

                override fun invokeSuspend(result: Result<Any?>): Any? =
                    when (label) {
                        0 -> {
                            label = 1
                            result.getOrThrow()
                            (this@createCoroutineUnintercepted as Function2<R, Continuation<T>, Any?>).invoke(receiver, this)
                        }
                        1 -> {
                            label = 2
                            result.getOrThrow()
                        }
                        else -> error("This coroutine had already completed")
                    }
            }
        else
            object : ContinuationImpl(probeCompletion as Continuation<Any?>, context) {
                /**
                 * ContinuationImpl keeps the context, so intercepted can find a dispatcher in it.
                 * It follows the same label steps as the restricted branch.
                 */
                private var label = 0

                override fun invokeSuspend(result: Result<Any?>): Any? =
                    when (label) {
                        0 -> {
                            label = 1
                            result.getOrThrow()
                            (this@createCoroutineUnintercepted as Function2<R, Continuation<T>, Any?>).invoke(receiver, this)
                        }
                        1 -> {
                            label = 2
                            result.getOrThrow()
                        }
                        else -> error("This coroutine had already completed")
                    }
            }
    }
}

/**
 * Only ContinuationImpl instances are wrapped by their interceptor. Any other continuation is
 * returned as it is.
 */
fun <T> Continuation<T>.intercepted(): Continuation<T> =
    (this as? ContinuationImpl)?.intercepted() ?: this
