/*
 * Prints, in one runBlocking coroutine, how three channels behave: a LatestValueChannel offered
 * twice and then received and polled, an UnlimitedChannel given three strings, and a
 * RendezvousChannel offered to with no receiver, sent to from a launched child while the parent
 * receives, and then closed.
 */
package app.examples

import app.channel.LatestValueChannel
import app.channel.RendezvousChannel
import app.channel.UnlimitedChannel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Test

/** The three channels, and closing one. */
class ChannelsExample {
    @Test
    fun run() = runBlocking {
        val latest = LatestValueChannel<Int> { println("conflated: $it was replaced before anyone took it") }
        latest.offer(1)
        latest.offer(2)
        println("conflated: $latest, receive gives ${latest.receive()}, then poll gives ${latest.poll()}")

        val unlimited = UnlimitedChannel<String>(null)
        listOf("a", "b", "c").forEach { unlimited.offer(it) }
        println("unlimited: receives ${List(3) { unlimited.receive() }} in order")

        val rendezvous = RendezvousChannel<String>(null)
        println("rendezvous: offer with no receiver gives ${rendezvous.offer("x")}")
        launch {
            rendezvous.send("hello")
            println("rendezvous: send returned once a receiver took the element")
        }
        // runBlocking runs its children on this one thread, so yield lets the child reach send
        // before receive is called, and the yield after it lets the child finish its print before
        // close.
        yield()
        println("rendezvous: receive gives ${rendezvous.receive()}")
        yield()

        rendezvous.close()
        println("closed: receive fails with ${runCatching { rendezvous.receive() }.exceptionOrNull()}")
        println("closed: offer fails with ${runCatching { rendezvous.offer("y") }.exceptionOrNull()}")
    }
}
