package com.zalvatec.bloomingtalk.collectedinfo.state

import app.model.CollectedInfoItemModel

/** The personal data collected in one category, as the server lists it. */
data class CollectedInfoDetailState(
    val isLoading: Boolean = false,
    val items: List<CollectedInfoItemModel> = emptyList(),
    val error: String? = null,
)
