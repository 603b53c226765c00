/*
 * Wraps appendTtsToRecording as a (ShortArray) -> Unit value, forwarding each sample array
 * unchanged.
 */
package com.zalvatec.bloomingtalk.fancall

/** Function reference to CallEngine.appendTtsToRecording. */
internal class AppendTtsFunction(private val callEngine: CallEngine) : (ShortArray) -> Unit {
	override fun invoke(p0: ShortArray) = callEngine.appendTtsToRecording(p0)
}
