package app.coroutines

import app.internal.Symbol

/** What a waiter's tryResumeReceive gives when it has been claimed. */
internal val RESUME_TOKEN = Symbol("RESUME_TOKEN")

internal val assertionsEnabled = Symbol::class.java.desiredAssertionStatus()
