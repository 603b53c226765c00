/*
 * Groups a list of collected-info entries under one item category.
 */
package app.model

data class CollectedInfoGroup(
    val category: ItemCategory,
    val items: List<CollectedInfoEntry>
)
