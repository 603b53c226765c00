/*
 * Callback contract for lifecycle events, in-progress attempt updates and error strings.
 */
package com.zalvatec.bloomingtalk.fancall.event

interface CallEventListener {
    fun onEvent(event: CallLifecycleEvent)
    fun onAttemptUpdated(attempt: CallLifecycleInProgressAttempt)
    fun onError(error: String)
}
