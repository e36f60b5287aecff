/*
 * Flow that runs the given block with the collector as its receiver.
 */
package app.flow

class BlockFlow<T : Any>(private val block: suspend FlowCollector<T>.() -> Unit) :
    AbstractFlow<T>() {
    override suspend fun flowCollect(collector: FlowCollector<T>) { collector.block() }
}
