/*
 * Channel whose offers fail only when it is closed. Each offer first tries the base delivery to a
 * waiting receiver. If that reports OFFER_FAILED, the element is queued with sendBuffered. Any
 * sendBuffered result other than null or Closed restarts the whole attempt, so a receiver that
 * arrived meanwhile can still be served directly.
 */
package app.channel

/**
 * Channel that buffers offered elements which no receiver takes.
 */
internal open class UnlimitedChannel<E : Any>(
    onUndeliveredElement: ((E) -> Unit)?
) : AbstractChannel<E>(onUndeliveredElement) {
    final override val isBufferAlwaysEmpty: Boolean get() = true
    final override val isBufferEmpty: Boolean get() = true

    // result is always `OFFER_SUCCESS | Closed`
    override fun offerInternal(element: E): Any {
        while (true) {
            // The base offer returns OFFER_SUCCESS, OFFER_FAILED or Closed; any other result
            // raises an error.
            val result = super.offerInternal(element)
            when {
                result === OFFER_SUCCESS -> return OFFER_SUCCESS
                result === OFFER_FAILED -> {
                    // try to buffer
                    val sendResult = sendBuffered(element)
                    when {
                        // A null result counts as success: the element was accepted into the
                        // queue.
                        sendResult === null -> return OFFER_SUCCESS
                        sendResult is Closed<*> -> return sendResult
                        else -> {
                            /* retry offerInternal */
                        }
                    }
                }
                result is Closed<*> -> return result
                else -> error("Invalid offerInternal result $result")
            }
        }
    }
}
