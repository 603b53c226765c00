package com.zalvatec.bloomingtalk.collectedinfo.state

import app.model.CollectedInfoEntry

/** The personal data collected in one category, as the server lists it. */
data class CollectedInfoDetailState(
    val isLoading: Boolean = false,
    val items: List<CollectedInfoEntry> = emptyList(),
    val error: String? = null,
)
