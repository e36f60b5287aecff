/*
 * Holds the claim marker that channel nodes return and whether JVM assertions are enabled.
 */
package app.coroutines

import app.internal.Symbol

/** What a node's tryResumeSend or tryResumeReceive gives when it has been claimed. */
internal val RESUME_TOKEN = Symbol("RESUME_TOKEN")

internal val assertionsEnabled = Symbol::class.java.desiredAssertionStatus()
