package com.zalvatec.bloomingtalk.library.state

import app.model.MediaLibraryItemModel

/**
 * The media library screen: the loaded items, paging flags, the selection (in tap order) and the
 * item open in the viewer ([focusedIndex], null when the viewer is closed).
 */
data class LibraryUiState(
    val items: List<MediaLibraryItemModel> = emptyList(),
    val totalCount: Int = 0,
    val isLoading: Boolean = false,
    val isLoadingMore: Boolean = false,
    val isError: Boolean = false,
    val endReached: Boolean = false,
    val isRefreshing: Boolean = false,
    val selectionMode: Boolean = false,
    val selectedIds: List<Long> = emptyList(),
    val focusedIndex: Int? = null,
) {
    val currentItem: MediaLibraryItemModel? get() = focusedIndex?.let { items.getOrNull(it) }

    /** Selected items in the order they were picked. */
    val selectedItems: List<MediaLibraryItemModel>
        get() = selectedIds.mapNotNull { id -> items.firstOrNull { it.id == id } }

    val selectedCount: Int get() = selectedIds.size

    /** True while a save runs; no other download may start then. */
    val isBusy: Boolean get() = isRefreshing

    /** 1-based position of the item in the selection, or 0 when it is not selected. */
    fun selectionIndexOf(id: Long): Int = selectedIds.indexOf(id) + 1
}
