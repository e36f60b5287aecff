/*
 * Exposes FlowCollector.emit as a plain function of collector, value and continuation.
 */
package app.flow2

import app.flow.FlowCollector
import kotlin.coroutines.Continuation

val emitFunction = FlowCollector<Any>::emit as Function3<FlowCollector<Any>, Any?, Continuation<Unit>, Any?>
