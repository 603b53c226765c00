package com.zalvatec.bloomingtalk.artistdm

import app.model.ArtistDmRoom
import app.model.SortOption

/**
 * 아티스트 DM 화면의 MVI Event. 사용자 상호작용·생명주기를 식별한다.
 */
sealed interface ArtistDmEvent {
    /** 화면이 표시됨. */
    data object Shown : ArtistDmEvent

    /** 화면으로 복귀. */
    data object Returned : ArtistDmEvent

    /** 새로고침. */
    data object Refresh : ArtistDmEvent

    /** 검색 모드 진입. */
    data object OpenSearch : ArtistDmEvent

    /** 검색 모드 종료. */
    data object CloseSearch : ArtistDmEvent

    /** 검색어 변경. */
    data class ChangeQuery(val query: String) : ArtistDmEvent

    /** 정렬 시트를 열음. */
    data object OpenSort : ArtistDmEvent

    /** 정렬 시트를 닫음. */
    data object CloseSort : ArtistDmEvent

    /** 정렬 옵션 선택. */
    data class SelectSort(val sort: SortOption) : ArtistDmEvent

    /** DM 리스트 끝 도달. */
    data object ReachEnd : ArtistDmEvent

    /** 컴패니언 항목 클릭. */
    data object ClickCompanion : ArtistDmEvent

    /** DM 방 클릭. */
    data class ClickRoom(val room: ArtistDmRoom) : ArtistDmEvent
}
