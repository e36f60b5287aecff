/*
 * Base of the receiver nodes in a channel's queue; close unlinks each one and fails it through
 * resumeReceiveClosed.
 */
package app.channel

import app.internal.LinkedListNode
import app.internal.Symbol

internal abstract class ReceiveOperation<in E> : LinkedListNode(), ChannelOperation<E> {
    /**
     * An offer that resumes this node reports OFFER_SUCCESS.
     */
    override val offerResult: Symbol get() = OFFER_SUCCESS

    abstract fun resumeReceiveClosed(closed: Closed<*>)
}
