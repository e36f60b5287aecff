/*
 * Builds a flow whose block runs again on every collect.
 */
package app.flow

fun <T : Any> flow(@BuilderInference block: suspend FlowCollector<T>.() -> Unit): Flow<T> =
    BlockFlow(block)
