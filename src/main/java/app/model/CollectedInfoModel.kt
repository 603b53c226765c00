package app.model

/**
 * items may be empty; category is one of four fixed values.
 */
data class CollectedInfoModel(
    val category: ItemCategory,
    val items: List<CollectedInfoItemModel>
)
