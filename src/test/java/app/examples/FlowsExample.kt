/*
 * Collects one flow twice with the same printing collector, so the block's println shows each time
 * it runs. Then collects a flow that emits inside withContext(Dispatchers.Default) and prints what
 * that collection throws, or null if nothing is thrown.
 */
package app.examples

import app.flow.FlowCollector
import app.flow.flow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Test

/** A flow collected twice, and one that emits from another context. */
class FlowsExample {
    private val printer = object : FlowCollector<Int> {
        override suspend fun emit(value: Int) = println("collected $value")
    }

    @Test
    fun run() = runBlocking {
        val numbers = flow {
            println("the flow's block runs")
            for (i in 1..3) emit(i)
        }
        numbers.collect(printer)
        numbers.collect(printer)

        val elsewhere = flow { withContext(Dispatchers.Default) { emit(4) } }
        println("emitting from another context fails: ${runCatching { elsewhere.collect(printer) }.exceptionOrNull()}")
    }
}
