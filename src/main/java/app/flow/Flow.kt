/*
 * Stream of non-null values delivered to a collector by suspending collect.
 */
package app.flow

interface Flow<T : Any> {
    suspend fun collect(collector: FlowCollector<T>)
}
