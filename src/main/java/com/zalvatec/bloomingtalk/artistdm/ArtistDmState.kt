package com.zalvatec.bloomingtalk.artistdm

import app.model.ArtistCompanionRoom
import app.model.ArtistDmRoom
import app.model.DmLastMessage
import app.model.SortOption

/**
 * 아티스트 DM 리스트 상태. MVI 의 단일 State.
 */
data class ArtistDmState(
    val isLoading: Boolean = true,
    val isRefreshing: Boolean = false,
    val isLoadingMore: Boolean = false,
    val sort: SortOption = SortOption.Recommended,
    val isSortOpen: Boolean = false,
    val rooms: List<ArtistDmRoom> = emptyList(),
    private val companion: ArtistCompanionRoom? = null,
    val companionFallback: DmLastMessage? = null,
    val isSearchMode: Boolean = false,
    val query: String = "",
    val searchResults: List<ArtistDmRoom> = emptyList(),
    /** 기준 현재 시각(ms). */
    val nowMs: Long = 0L,
) {
    /** 렌더할 DM 행(검색 모드면 검색 결과, 아니면 전체 리스트). */
    val displayedRooms: List<ArtistDmRoom>
        get() = if (isSearchMode) searchResults else rooms

    /** 컴패니언 행(검색 모드에서는 숨김). */
    val activeCompanion: ArtistCompanionRoom?
        get() = if (isSearchMode) null else companion
}
