/*
 * Factory returning a MutexImpl, unlocked by default, plus two internal marker symbols.
 */
package app.concurrent

import internal.Symbol

fun createMutex(locked: Boolean = false): Mutex = MutexImpl(locked)

internal val noOwner = Symbol("NO_OWNER")

internal val alreadyLockedByOwner = Symbol("ALREADY_LOCKED_BY_OWNER")
