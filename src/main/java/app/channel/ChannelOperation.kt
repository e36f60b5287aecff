/*
 * A waiting receiver: tryResumeReceive claims it for a value, then completeResumeReceive delivers
 * that value.
 */
package app.channel

import app.internal.LinkedListNode
import app.internal.Symbol

internal interface ChannelOperation<in E> {
    val offerResult: Any
    fun tryResumeReceive(value: E, otherOp: LinkedListNode.PrepareOp?): Symbol?
    fun completeResumeReceive(value: E)
}
