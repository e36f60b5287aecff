/*
 * Implements a coroutine channel over one locked linked queue. An offer resumes a waiting receiver
 * node. A send that finds none parks as a SendElement, and a receive that finds nothing parks as a
 * ReceiveNode. Every look at or change to the queue holds its lock, and continuations are resumed
 * outside it. After close appends a Closed node, sends fail at once, while receives still take the
 * nodes ahead of it.
 */
package app.channel

import app.coroutines.RESUME_TOKEN
import app.internal.LinkedListNode
import app.internal.LinkedListNode.PrepareOp
import app.internal.Symbol
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.channels.ClosedReceiveChannelException
import kotlinx.coroutines.channels.ClosedSendChannelException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * These are results of offerInternal, told apart by identity: OFFER_SUCCESS when a receiver took
 * the element, OFFER_FAILED when none waited.
 */
internal val OFFER_SUCCESS = Symbol("OFFER_SUCCESS")
internal val OFFER_FAILED = Symbol("OFFER_FAILED")
/**
 * pollInternal returns this when the queue's first node is not a sender, a buffered element or
 * Closed.
 */
internal val POLL_FAILED = Symbol("POLL_FAILED")
internal val EMPTY = Symbol("EMPTY")

/** The last node of a closed channel's queue, met by every send, offer and receive after close. */
internal class Closed<E>(val closeCause: Throwable?) : ChannelWaiter(), ChannelOperation<E> {
    val sendException get() = closeCause ?: ClosedSendChannelException("Channel was closed")
    val receiveException get() = closeCause ?: ClosedReceiveChannelException("Channel was closed")
    // Returning the node itself makes offerInternal hand the Closed node back, which offer and
    // send turn into sendException.
    override val offerResult get() = this
    override fun getValue() = this
    // A closed node is always claimed, so pollInternal and offerInternal stop at it every time
    // without removing it.
    override fun tryResumeSend(otherOp: PrepareOp?) = RESUME_TOKEN
    override fun completeResumeSend() {}
    override fun tryResumeReceive(value: E, otherOp: PrepareOp?) = RESUME_TOKEN
    override fun completeResumeReceive(value: E) {}
    override fun toString() = "Closed[$closeCause]"
}

/**
 * A channel over one queue guarded by its lock: either waiting receivers, or waiting senders and
 * buffered elements, then the Closed node once closed. Subclasses may keep a buffer of their own.
 */
@Suppress("UNCHECKED_CAST")
internal abstract class AbstractChannel<E : Any>(
    @JvmField protected val onUndeliveredElement: ((E) -> Unit)?
) {
    /**
     * This is the head of the queue and the lock for every read or change of it. queue.next is the
     * oldest node and queue.prev the newest, so a Closed tail is found at queue.prev.
     */
    private val queue = LinkedListNode()

    protected abstract val isBufferAlwaysEmpty: Boolean
    protected abstract val isBufferEmpty: Boolean
    protected open val bufferDebugString: String get() = ""

    protected val closedForSend: Closed<*>? get() = synchronized(queue) { queue.prev as? Closed<*> }

    /** Removes the first waiting receiver and returns it, or returns the Closed node and leaves it. */
    protected fun takeFirstReceiveOrPeekClosed(): ChannelOperation<E>? = synchronized(queue) {
        // Closed is checked first, so after close no receiver is handed out. The first node is
        // removed only when it is a receiver; a sender or buffered node there yields null.
        queue.prev as? Closed<E> ?: (queue.next as? ReceiveOperation<E>)?.also { it.remove() }
    }

    /** Hands element to a waiting receiver: its offerResult, the Closed node, or OFFER_FAILED. */
    protected open fun offerInternal(element: E): Any {
        while (true) {
            val receive = takeFirstReceiveOrPeekClosed() ?: return OFFER_FAILED
            // A receiver whose continuation is no longer active gives null. It is already
            // unlinked, so the loop tries the next one.
            if (receive.tryResumeReceive(element, null) != null) {
                receive.completeResumeReceive(element)
                return receive.offerResult
            }
        }
    }

    /** Takes the first sent or buffered element: it, the Closed node, or POLL_FAILED. */
    protected open fun pollInternal(): Any? {
        while (true) {
            // A sender or buffered element at the head is taken, but a Closed node stays so every
            // later poll meets it too. A receiver at the head gives POLL_FAILED.
            val send = synchronized(queue) {
                (queue.next as? ChannelWaiter)?.also { if (it !is Closed<*>) it.remove() }
            } ?: return POLL_FAILED
            if (send.tryResumeSend(null) != null) {
                send.completeResumeSend()
                return send.getValue()
            }
            // This is reached for a node that could not be claimed, such as a cancelled
            // SendElement, whose element then goes to onUndeliveredElement; the loop tries the
            // next node.
            send.undeliveredElement()
        }
    }

    /** Queues node unless the channel is closed (the Closed node) or a receiver waits (that one). */
    private fun enqueue(node: ChannelWaiter): Any? = synchronized(queue) {
        // A waiting receiver is returned rather than queued behind, so send offers to it again
        // instead of parking a sender while a receiver waits.
        queue.prev as? Closed<*> ?: queue.next as? ReceiveOperation<*> ?: null.also { queue.addLast(node) }
    }

    /** Buffers element in the queue: null, or what stopped it as [enqueue] says. */
    protected fun sendBuffered(element: E): Any? = enqueue(Buffered(element))

    protected open fun removeReceiveOnCancel(receive: ReceiveOperation<E>): Boolean = synchronized(queue) { receive.remove() }

    /** Queues a receiver while nothing is there to take; false when it should poll again. */
    private fun enqueueReceive(receive: ReceiveOperation<E>): Boolean {
        synchronized(queue) {
            // A sender, buffered element or Closed node at the head means there is something to
            // poll, so the caller polls instead of waiting.
            if (queue.next is ChannelWaiter) return false
            queue.addLast(receive)
        }
        // A buffered value stored meanwhile is polled instead, unless an offer took the receiver.
        return isBufferAlwaysEmpty || isBufferEmpty || !removeReceiveOnCancel(receive)
    }

    fun offer(element: E): Boolean {
        val result = offerInternal(element)
        if (result is Closed<*>) throw result.sendException
        return result === OFFER_SUCCESS
    }

    suspend fun send(element: E) {
        val result = offerInternal(element)
        if (result === OFFER_SUCCESS) return
        if (result is Closed<*>) throw result.sendException
        suspendCancellableCoroutine { cont ->
            val node = SendElement(element, cont)
            while (true) {
                when (val enqueued = enqueue(node)) {
                    // Once queued, the sender waits for pollInternal to claim and resume it, and
                    // cancellation unlinks it under the lock.
                    null -> return@suspendCancellableCoroutine cont.invokeOnCancellation { synchronized(queue) { node.remove() } }
                    is Closed<*> -> return@suspendCancellableCoroutine cont.resumeWithException(enqueued.sendException)
                }
                // enqueue found a receiver instead of queuing, so the element is offered to it
                // directly. OFFER_FAILED loops back to enqueue.
                when (val offered = offerInternal(element)) {
                    OFFER_SUCCESS -> return@suspendCancellableCoroutine cont.resume(Unit)
                    is Closed<*> -> return@suspendCancellableCoroutine cont.resumeWithException(offered.sendException)
                }
            }
        }
    }

    fun poll(): E? {
        val result = pollInternal()
        // A closed channel with a cause throws that cause. Closed without a cause reads as empty,
        // so poll returns null.
        if (result is Closed<*>) result.closeCause?.let { throw it }
        return if (result === POLL_FAILED || result is Closed<*>) null else result as E
    }

    suspend fun receive(): E {
        val result = pollInternal()
        if (result !== POLL_FAILED) return received(result)
        return suspendCancellableCoroutine { cont ->
            val node = ReceiveNode(cont)
            while (true) {
                // True means the node is queued and stays so until resumed or cancelled. False
                // means something may be ready, so it polls once more.
                if (enqueueReceive(node)) {
                    return@suspendCancellableCoroutine cont.invokeOnCancellation { removeReceiveOnCancel(node) }
                }
                val polled = pollInternal()
                // runCatching turns a Closed result into resuming with the receive exception
                // instead of throwing inside the suspend block.
                if (polled !== POLL_FAILED) return@suspendCancellableCoroutine cont.resumeWith(runCatching { received(polled) })
            }
        }
    }

    private fun received(result: Any?): E {
        if (result is Closed<*>) throw result.receiveException
        return result as E
    }

    /** Closes for send; waiting receivers fail with the close. False when already closed. */
    fun close(cause: Throwable? = null): Boolean {
        val closed = Closed<E>(cause)
        val receivers = mutableListOf<ReceiveOperation<E>>()
        synchronized(queue) {
            if (queue.prev is Closed<*>) return false
            // Only leading receivers are drained. Buffered elements and senders stay ahead of the
            // Closed node, so receive still takes them before failing.
            while (true) receivers += (queue.next as? ReceiveOperation<E> ?: break).also { it.remove() }
            queue.addLast(closed)
        }
        receivers.forEach { it.resumeReceiveClosed(closed) }
        return true
    }

    override fun toString() = "${javaClass.simpleName}$bufferDebugString"

    private inner class Buffered(val element: E) : ChannelWaiter() {
        override fun getValue() = element
        override fun tryResumeSend(otherOp: PrepareOp?) = RESUME_TOKEN
        override fun completeResumeSend() {}
    }

    private inner class SendElement(val element: E, val cont: CancellableContinuation<Unit>) : ChannelWaiter() {
        override fun getValue() = element
        /**
         * A cancelled sender is skipped by pollInternal, which then reports its element as
         * undelivered.
         */
        override fun tryResumeSend(otherOp: PrepareOp?) = if (cont.isActive) RESUME_TOKEN else null
        override fun completeResumeSend() = cont.resume(Unit)
        override fun undeliveredElement() {
            onUndeliveredElement?.invoke(element)
        }
    }

    private class ReceiveNode<E>(val cont: CancellableContinuation<E>) : ReceiveOperation<E>() {
        override fun tryResumeReceive(value: E, otherOp: PrepareOp?) = if (cont.isActive) RESUME_TOKEN else null
        override fun completeResumeReceive(value: E) = cont.resume(value)
        override fun resumeReceiveClosed(closed: Closed<*>) = cont.resumeWithException(closed.receiveException)
    }
}
