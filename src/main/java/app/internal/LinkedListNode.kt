/*
 * Keeps the channel queue's links. The head node itself marks both ends, so addLast on the head
 * appends and the head's prev is the newest node.
 */
package app.internal

/**
 * A node of a doubly linked list whose head is a plain node. A detached node, and an empty head,
 * link to themselves. The list's owner guards every change with one lock.
 */
internal open class LinkedListNode {
    var next: LinkedListNode = this
        private set
    var prev: LinkedListNode = this
        private set

    /** Called on the head: links node in as the last element. */
    fun addLast(node: LinkedListNode) {
        node.prev = prev
        node.next = this
        prev.next = node
        prev = node
    }

    /** Unlinks this node; false when it was not in a list. */
    fun remove(): Boolean {
        // A removed node links to itself, so a second remove returns false. This is how a
        // cancelled receiver learns that an offer already took it.
        if (next === this) return false
        prev.next = next
        next.prev = prev
        next = this
        prev = this
        return true
    }

    /** The operation a node's resumption may be part of; the channels here have none. */
    class PrepareOp
}
