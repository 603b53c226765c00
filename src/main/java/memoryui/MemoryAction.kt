/*
 * Lists every action the memory screen can send as one sealed type, so a `when` over it can cover
 * all cases; the variants that carry data hold the chosen filter, sort, tapped memory, id or
 * entered text.
 */
package memoryui

import app.model.MemoryModel

// 기억 화면 액션
sealed interface MemoryAction {
  data object Load : MemoryAction
  data object LoadMore : MemoryAction
  data class SetFilterType(val type: MemoryFilterType) : MemoryAction
  data class SetSortType(val sortType: SortType) : MemoryAction
  data class ClickMemory(val memory: MemoryModel) : MemoryAction
  data object DismissSheet : MemoryAction
  data object ClickTip : MemoryAction
  data class RequestDelete(val id: Long) : MemoryAction
  /**
   * Carries no id; only RequestDelete names which memory to remove.
   */
  data object ConfirmDelete : MemoryAction
  data object DismissDelete : MemoryAction
  data class SaveMemory(val content: String, val isPrivate: Boolean) : MemoryAction
  data class SetSearchMode(val enabled: Boolean) : MemoryAction
  data class SetSearchText(val text: String) : MemoryAction
  data class SetSortPopoverOpen(val open: Boolean) : MemoryAction
}
