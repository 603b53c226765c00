/*
 * Wraps a Boolean callback and passes each membership check result straight to it.
 */
package com.zalvatec.bloomingtalk.react.view

internal class MembershipCheckCallback(
    private val onSuccess: (Boolean) -> Unit,
) : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        onSuccess(result)
    }
}
