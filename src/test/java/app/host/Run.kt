/*
 * Runs the class named by args[0] through JUnitCore, prints each failure's trace, and exits with 0
 * only if all tests passed, else 1.
 */
package app.host

import org.junit.runner.JUnitCore
import kotlin.system.exitProcess

/** Runs one class, the app's start or an example, as JUnit would, so that Robolectric can host it. */
fun main(args: Array<String>) {
    val result = JUnitCore().run(Class.forName(args[0]))
    result.failures.forEach { println(it.trace) }
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}
