package app.channel

import app.internal.LinkedListNode
import app.internal.Symbol

internal abstract class ChannelWaiter : LinkedListNode() {
    open fun undeliveredElement() {}

    abstract fun completeResumeSend()

    /**
     * getValue is the element handed over. tryResumeSend claims the waiter before
     * completeResumeSend runs.
     */
    abstract fun getValue(): Any?

    abstract fun tryResumeSend(otherOp: LinkedListNode.PrepareOp?): Symbol?
}
