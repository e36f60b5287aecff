/*
 * Receives each non-null value a flow produces, through the suspending emit.
 */
package app.flow

interface FlowCollector<in T : Any> {
    suspend fun emit(value: T)
}
