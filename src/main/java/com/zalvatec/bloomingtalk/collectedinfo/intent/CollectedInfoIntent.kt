package com.zalvatec.bloomingtalk.collectedinfo.intent

import app.model.ItemCategory

/** What the collected-information detail screen asks of its view model. */
sealed interface CollectedInfoIntent {
    data class LoadCategory(val category: ItemCategory) : CollectedInfoIntent
}
