/*
 * One lifecycle event of a call attempt, with free-form extra fields.
 */
package com.zalvatec.bloomingtalk.fancall.event

data class CallLifecycleEvent(
    val type: String,
    val callType: String,
    val attemptId: String,
    val artistId: Long?,
    val extra: Map<String, Any>,
) {
    /**
     * For example, attempt "a1" with type "call_end" gives "a1:call_end".
     */
    val eventKey: String get() = "$attemptId:$type"
}
