package com.zalvatec.bloomingtalk.artistdm

/**
 * 아티스트 DM 화면에서 발생하는 네비게이션 이벤트.
 */
sealed interface ArtistDmNavigation {
    /** 1:1 채팅으로 진입. */
    data class OpenChat(val channelName: String) : ArtistDmNavigation

    /** 컴패니언 채팅으로 진입. */
    data object OpenCompanionChat : ArtistDmNavigation
}
