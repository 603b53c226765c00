package app.chat.state2

import app.chat.message.NormalChatInitData
import app.model.ChatItemModel
import app.model.MusicModel as MusicItem

/**
 * Sealed, so an exhaustive when must handle every room event. ErrorMessage may hold a null item,
 * so only its code is guaranteed. PlayMusic here carries a MusicItem, unlike ChatEvent.PlayMusic.
 */
sealed interface RoomEvent {
    // 히스토리 보고 완료
    data object HistoryReported : RoomEvent

    // 멤버십 구독 여부 확인 완료
    data class MembershipChecked(val isEnableSubscribe: Boolean) : RoomEvent

    // 하트 레벨업 알림
    data class HeartLevelUp(val level: Int, val point: Int) : RoomEvent

    // 아티스트 정보 로드 완료
    data object ArtistInfoLoaded : RoomEvent

    // 음소거 변경 완료
    data class MuteChanged(val muted: Boolean) : RoomEvent

    // 일반 채팅 준비 완료
    data class NormalChatReady(val data: NormalChatInitData) : RoomEvent

    // 일반 채널 준비 완료
    data class NormalChannelReady(val channel: String) : RoomEvent

    // 시크릿 세션 준비 완료
    data class SecretSessionReady(val channel: String) : RoomEvent

    // 시크릿 히스토리 리로드 필요
    data class SecretHistoryReloadNeeded(val channel: String) : RoomEvent

    // Secret Memory Reset 요청
    data object SecretMemoryResetRequested : RoomEvent

    // Secret Memory Reset 완료
    data object SecretMemoryResetCompleted : RoomEvent

    // 에러 메시지 이벤트
    data class ErrorMessage(val item: ChatItemModel?, val code: Int) : RoomEvent

    // 음악 재생 이벤트
    data class PlayMusic(val music: MusicItem) : RoomEvent
}
