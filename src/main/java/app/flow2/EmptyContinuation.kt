/*
 * A continuation with an empty coroutine context that ignores whatever result it is resumed with.
 */
package app.flow2

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

private object EmptyContinuation : Continuation<Any?> {
  override val context: CoroutineContext get() = EmptyCoroutineContext
  override fun resumeWith(result: Result<Any?>) {
  }
}
