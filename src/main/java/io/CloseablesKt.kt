package io

import kotlin.addSuppressed

/** Closes this [AutoCloseable]; if [cause] is non-null, an exception thrown by close is added to [cause] as suppressed. */
@PublishedApi
internal fun AutoCloseable?.closeAndSuppress(cause: Throwable?) =
    when {
        this == null -> Unit
        // Without a pending cause, an exception from close propagates instead of being suppressed.
        cause == null -> close()
        else -> try { close() } catch (e: Throwable) { cause.addSuppressed(e) }
    }
