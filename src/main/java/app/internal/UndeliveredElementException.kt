/*
 * Runs an undelivered-element callback and wraps anything it throws, keeping the element in the
 * message, so the caller chooses when to throw.
 */
package app.internal

/** Carries the exception that an onUndeliveredElement callback threw for an element. */
internal class UndeliveredElementException(message: String, cause: Throwable) : RuntimeException(message, cause)

/** Calls this callback with element; what it throws is returned, not thrown. */
internal fun <E> ((E) -> Unit).callUndeliveredElementCatchingException(element: E): UndeliveredElementException? =
    try {
        invoke(element)
        null
    } catch (e: Throwable) {
        UndeliveredElementException("Exception in undelivered element handler for $element", e)
    }
