/*
 * Base for flows that wraps the caller's collector in a ContextCollector bound to the collecting
 * coroutine's context. Subclasses emit only into that wrapper. The wrapper's intercepted state is
 * released in finally, even when collection throws or is cancelled.
 */
package app.flow

import app.collector.ContextCollector
import kotlin.coroutines.coroutineContext

abstract class AbstractFlow<T : Any> : Flow<T> {
    final override suspend fun collect(collector: FlowCollector<T>) {
        val contextCollector = ContextCollector(collector, coroutineContext)
        try {
            flowCollect(contextCollector)
        } finally {
            contextCollector.releaseIntercepted()
        }
    }

    /**
     * Collects this flow into the given [collector].
     */
    protected abstract suspend fun flowCollect(collector: FlowCollector<T>)
}
