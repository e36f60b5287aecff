/*
 * Wraps a collector so every emission is checked to come from the context the flow was collected
 * in, then forwarded without interception.
 */
package app.collector

import app.flow.FlowCollector
import app.flow2.emitFunction
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * Passes each value to collector while the flow emits in the coroutine and context of its collect.
 */
internal class ContextCollector<T : Any>(
    private val collector: FlowCollector<T>,
    private val collectContext: CoroutineContext
) : FlowCollector<T> {
    /** The context of the last emission, checked already; dropped by releaseIntercepted. */
    private var lastEmissionContext: CoroutineContext? = null

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: T) {
        val context = coroutineContext
        // The identity test skips the equality check while the same context object keeps emitting;
        // only a new object is compared.
        if (context !== lastEmissionContext) {
            check(context == collectContext) {
                "Flow did not keep its context: it was collected in $collectContext but emitted in $context"
            }
            lastEmissionContext = context
        }
        // The continuation is passed on undispatched, so whatever emitFunction returns, a value or
        // the suspension marker, becomes emit's result.
        return suspendCoroutineUninterceptedOrReturn { cont ->
            emitFunction(collector as FlowCollector<Any>, value, cont)
        }
    }

    fun releaseIntercepted() {
        // Forces the next emit to compare its context again.
        lastEmissionContext = null
    }
}
