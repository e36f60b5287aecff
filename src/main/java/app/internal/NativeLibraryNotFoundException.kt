package app.internal

/** Carries the exception that an onUndeliveredElement callback threw for an element. */
internal class NativeLibraryNotFoundException(message: String, cause: Throwable) : RuntimeException(message, cause)

/** Calls this callback with element; what it throws is returned, not thrown. */
internal fun <E> ((E) -> Unit).callUndeliveredElementCatchingException(element: E): NativeLibraryNotFoundException? =
    try {
        invoke(element)
        null
    } catch (e: Throwable) {
        NativeLibraryNotFoundException("Exception in undelivered element handler for $element", e)
    }
