/*
 * Runs the channel subclasses in runBlocking. Undispatched coroutines make sure a sender or
 * receiver is queued before the test acts on the channel.
 */
package app.channel

import app.internal.UndeliveredElementException
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.ClosedReceiveChannelException
import kotlinx.coroutines.channels.ClosedSendChannelException
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

/** Conflated, unlimited and rendezvous channels, and closing them. */
class ChannelTest {
    @Test
    fun conflatedKeepsTheLatestAndHandsOverTheReplaced() = runBlocking {
        val undelivered = mutableListOf<Int>()
        val channel = LatestValueChannel<Int> { undelivered += it }
        assertNull(channel.poll())
        // UNDISPATCHED runs receive until it suspends, so the receiver waits in the queue before
        // offer(1).
        val waiting = async(start = CoroutineStart.UNDISPATCHED) { channel.receive() }
        channel.offer(1)
        assertEquals(1, waiting.await())
        channel.offer(2)
        channel.offer(3)
        // Offering 3 replaces the unreceived 2, which reaches the callback; 3 is what remains.
        assertEquals(listOf(2), undelivered)
        assertEquals(3, channel.receive())
    }

    @Test
    fun conflatedStoresTheNewValueEvenWhenTheUndeliveredCallbackFails() {
        val channel = LatestValueChannel<Int> { error("callback failed") }
        channel.offer(1)
        // The failing callback surfaces as UndeliveredElementException from offer, yet 2 was still
        // stored.
        assertThrows(UndeliveredElementException::class.java) { channel.offer(2) }
        assertEquals(2, channel.poll())
    }

    @Test
    fun unlimitedKeepsEveryElementInOrder() = runBlocking {
        val channel = UnlimitedChannel<Int>(null)
        (1..5).forEach { assertTrue(channel.offer(it)) }
        assertEquals((1..5).toList(), List(5) { channel.receive() })
    }

    @Test
    fun rendezvousSendWaitsForAReceiver() = runBlocking {
        val channel = RendezvousChannel<String>(null)
        // With no receiver waiting, a rendezvous offer fails and stores nothing.
        assertFalse(channel.offer("x"))
        var sent = false
        launch(start = CoroutineStart.UNDISPATCHED) { channel.send("a"); sent = true }
        // The sender is parked in the queue until receive claims it.
        assertFalse(sent)
        assertEquals("a", channel.receive())
        // yield lets the resumed sender run and set the flag.
        yield()
        assertTrue(sent)
    }

    @Test
    fun closedChannelIsDrainedThenFails() = runBlocking<Unit> {
        val channel = UnlimitedChannel<Int>(null)
        channel.offer(1)
        assertTrue(channel.close())
        assertFalse(channel.close())
        // Close keeps the element already queued, so it is received before receive fails.
        assertEquals(1, channel.receive())
        assertThrows(ClosedReceiveChannelException::class.java) { runBlocking { channel.receive() } }
        assertThrows(ClosedSendChannelException::class.java) { runBlocking { channel.send(2) } }
        // After close, offer throws instead of returning false.
        assertThrows(ClosedSendChannelException::class.java) { channel.offer(2) }
    }

    @Test
    fun closeWakesAWaitingReceiverWithItsCause() = runBlocking {
        val channel = RendezvousChannel<Int>(null)
        val waiting = async(start = CoroutineStart.UNDISPATCHED) { runCatching { channel.receive() } }
        channel.close(IllegalStateException("gone"))
        // The waiting receiver fails with the close's own cause, not
        // ClosedReceiveChannelException.
        assertEquals("gone", waiting.await().exceptionOrNull()?.message)
    }

    @Test
    fun cancelledReceiveLeavesTheQueue() = runBlocking {
        val channel = RendezvousChannel<Int>(null)
        val waiting = launch(start = CoroutineStart.UNDISPATCHED) { channel.receive() }
        waiting.cancel()
        // The cancelled receiver left the queue, so nothing waits to take the offer.
        assertFalse(channel.offer(1))
    }
}
