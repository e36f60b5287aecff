/*
 * Checks the app's flow builder through a ListCollector that records each value and throws on a
 * negative one. The three checks are that the block runs anew on every collect, that emitting from
 * a different coroutine context fails with an IllegalStateException, and that an exception from
 * the collector ends the collection and reaches the caller.
 */
package app.flow

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

/** Flows collected through ContextCollector. */
class FlowTest {
    private class ListCollector : FlowCollector<Int> {
        val values = mutableListOf<Int>()
        override suspend fun emit(value: Int) {
            // check throws IllegalStateException with the message "negative", which the third test
            // expects to come out of collect unchanged.
            check(value >= 0) { "negative" }
            values += value
        }
    }

    @Test
    fun flowRunsItsBlockOnEachCollect() = runBlocking {
        var runs = 0
        val numbers = flow { runs++; for (i in 1..3) emit(i) }
        val collector = ListCollector()
        numbers.collect(collector)
        numbers.collect(collector)
        assertEquals(listOf(1, 2, 3, 1, 2, 3), collector.values)
        assertEquals(2, runs)
    }

    @Test
    fun emittingFromAnotherContextFails() {
        val elsewhere = flow { withContext(Dispatchers.Default) { emit(1) } }
        val e = assertThrows(IllegalStateException::class.java) { runBlocking { elsewhere.collect(ListCollector()) } }
        assertEquals(true, e.message?.startsWith("Flow did not keep its context"))
    }

    @Test
    fun collectorFailureEndsTheCollection() {
        val collector = ListCollector()
        val e = assertThrows(IllegalStateException::class.java) { runBlocking { flow { emit(1); emit(-1); emit(2) }.collect(collector) } }
        assertEquals("negative", e.message)
        // Only 1 is recorded, because -1 threw before it was added and emit(2) never ran.
        assertEquals(listOf(1), collector.values)
    }
}
