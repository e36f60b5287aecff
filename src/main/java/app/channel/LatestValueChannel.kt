/*
 * Channel that holds at most one element, and each newer element replaces the held one. While the
 * slot is empty, an offer tries to hand the element straight to a waiting receiver. Otherwise the
 * offer stores it, passing any displaced element to onUndeliveredElement. A poll takes the element
 * and empties the slot. The lock guards value and receiver-queue changes, and a claimed receiver
 * is completed only after the lock is released.
 */
package app.channel

import app.coroutines.RESUME_TOKEN
import app.coroutines.assertionsEnabled
import app.internal.UndeliveredElementException
import app.internal.callUndeliveredElementCatchingException
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

internal open class LatestValueChannel<E : Any>(
    onUndeliveredElement: ((E) -> Unit)?
) : AbstractChannel<E>(onUndeliveredElement) {
    private val lock: ReentrantLock = ReentrantLock()

    @JvmField
    internal var value: Any? = EMPTY

    override val bufferDebugString: String
        get() = lock.withLock { "(value=$value)" }

    final override val isBufferAlwaysEmpty: Boolean get() = false
    final override val isBufferEmpty: Boolean get() = lock.withLock { value === EMPTY }

    // result is `OFFER_SUCCESS`, a receiver's offer result or `Closed`
    override fun offerInternal(element: E): Any {
        var receive: ChannelOperation<E>? = null
        lock.withLock {
            closedForSend?.let { return it }
            // Receivers are only searched while the slot is empty; if a value is held, it is
            // simply replaced.
            if (value === EMPTY) {
                while (true) {
                    receive = takeFirstReceiveOrPeekClosed() ?: break // break when no receivers
                    // A closed marker at the head of the receive queue becomes the offer's result.
                    if (receive is Closed<*>) return receive!!
                    // A null token means this receiver could not be claimed, so the loop takes the
                    // next one; a token leaves the locked block early, skipping the store.
                    receive!!.tryResumeReceive(element, null)?.let {
                        if (assertionsEnabled && it !== RESUME_TOKEN) throw AssertionError()
                        return@withLock
                    }
                }
            }
            // Reached when no receiver claimed the element. An exception from onUndeliveredElement
            // is thrown only after the new value has been stored.
            replaceValue(element)?.let { throw it }
            return OFFER_SUCCESS
        }
        // Reached only through return@withLock, so receive is set. Completion runs outside the
        // lock.
        receive!!.completeResumeReceive(element)
        return receive!!.offerResult
    }

    /**
     * Removal on cancel takes the same lock, so it cannot interleave with an offer scanning the
     * receive queue.
     */
    override fun removeReceiveOnCancel(receive: ReceiveOperation<E>): Boolean = lock.withLock {
        super.removeReceiveOnCancel(receive)
    }

    override fun pollInternal(): Any? {
        lock.withLock {
            val value = value
            if (value === EMPTY) {
                // An empty slot reports the close cause if the channel is closed for send, and
                // POLL_FAILED otherwise.
                return closedForSend ?: POLL_FAILED
            }
            this.value = EMPTY
            return value
        }
    }

    // Replaces value in the buffer
    @Suppress("UNCHECKED_CAST")
    private fun replaceValue(element: E): UndeliveredElementException? {
        val old = value
        // For example, if value holds A, offering B calls onUndeliveredElement(A) and stores B.
        // From EMPTY no callback runs.
        val result = if (old === EMPTY) null else onUndeliveredElement?.callUndeliveredElementCatchingException(old as E)
        // Note: update the value even if onUndeliveredElement failed
        value = element
        return result
    }
}
