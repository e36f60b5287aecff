/*
 * Pairs a throwable with a coroutine context and delegates every context operation to that
 * context.
 */
package app.flow2

import kotlin.coroutines.CoroutineContext

private class ThrowableContext(
  val throwable: Throwable,
  private val context: CoroutineContext
) : CoroutineContext by context
