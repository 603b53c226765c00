/*
 * Immutable snapshot of the companion chat screen: rendered messages, input text, memory count,
 * and loading and tooltip flags.
 */
package com.zalvatec.bloomingtalk.companion.view

data class CompanionChatUiState(
    val messages: List<CompanionMessageUi> = emptyList(),
    val input: String = "",
    val memoryCount: Int = 0,
    val isPostCallLoading: Boolean = false,
    val showCallTooltip: Boolean = false,
    val showMemoryTooltip: Boolean = false,
)
