/*
 * Holds a greeting being edited; whitespace-only text counts as empty.
 */
package com.zalvatec.bloomingtalk.artistme

data class GreetingDraft(
    val code: String,
    val value: String,
    val isDefault: Boolean,
) {
    fun hasValue(): Boolean = !value.isBlank()
}
