package app.channel

/**
 * Rendezvous channel has no buffer at all.
 */
internal open class RendezvousChannel<E : Any>(onUndeliveredElement: ((E) -> Unit)?) : AbstractChannel<E>(onUndeliveredElement) {
    /**
     * Nothing is ever stored here, so both flags always read as empty.
     */
    final override val isBufferAlwaysEmpty: Boolean get() = true
    final override val isBufferEmpty: Boolean get() = true
}
