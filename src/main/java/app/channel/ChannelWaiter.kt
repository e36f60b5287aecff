package app.channel

import app.internal.LinkedListNode
import app.internal.Symbol

internal abstract class ChannelWaiter : LinkedListNode() {
    open fun undeliveredElement() {}

    abstract fun completeResumeReceive()

    /**
     * getValue is the element handed over. tryResumeReceive claims the waiter before
     * completeResumeReceive runs.
     */
    abstract fun getValue(): Any?

    abstract fun tryResumeReceive(otherOp: LinkedListNode.PrepareOp?): Symbol?
}
