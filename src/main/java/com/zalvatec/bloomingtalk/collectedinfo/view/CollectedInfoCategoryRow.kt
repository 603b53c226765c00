/*
 * Pairs a collected-info category with the title shown for its list row.
 */
package com.zalvatec.bloomingtalk.collectedinfo.view

import app.model.ItemCategory

internal data class CollectedInfoCategoryRow(
    val category: ItemCategory,
    val title: String
)
