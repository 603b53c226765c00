/*
 * Bundles a list of memories with total, public and private counts stored as given.
 */
package app.model

data class MemoryPageModel(
    val total: Int,
    val publicCount: Int,
    val privateCount: Int,
    val memories: List<MemoryModel>
)
