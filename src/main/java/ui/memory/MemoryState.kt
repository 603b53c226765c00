/*
 * Holds immutable state for a memory list screen and derives visibleMemories by choosing a source
 * list, then filtering it by privacy.
 */
package ui.memory

import app.model.MemoryModel
import memoryui.MemoryFilterType
import memoryui.SortType
import text.StringUtils

data class MemoryState(
    val isLoading: Boolean = false,
    val isLoadingMore: Boolean = false,
    val memories: List<MemoryModel> = emptyList(),
    val searchMemories: List<MemoryModel> = emptyList(),
    val total: Int = 0,
    val publicCount: Int = 0,
    val privateCount: Int = 0,
    val filterType: MemoryFilterType = MemoryFilterType.ALL,
    val sortType: SortType = SortType.TIMESTAMP,
    val isSortPopoverOpen: Boolean = false,
    val isSearchMode: Boolean = false,
    val searchText: String = "",
    val selectedMemory: MemoryModel? = null,
    val deleteTargetId: Long? = null
) {
    val visibleMemories: List<MemoryModel>
        get() {
            // Search results are used only in search mode with a non-blank query; a blank query
            // falls back to memories.
            val source = if (isSearchMode && !StringUtils.isBlank(searchText)) {
                searchMemories
            } else {
                memories
            }
            return when (filterType) {
                MemoryFilterType.ALL -> source
                MemoryFilterType.PUBLIC -> source.filter { it.privacy == "public" }
                // Any privacy value other than exactly "public" counts as private, so PUBLIC and
                // PRIVATE together split the source with no overlap.
                MemoryFilterType.PRIVATE -> source.filter { it.privacy != "public" }
            }
        }
}
