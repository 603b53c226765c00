package ai.lordevia.blooming.domain.response

import ai.lordevia.blooming.domain.model.ChatItemModel
import ai.lordevia.blooming.domain.model.InviterModel
import ai.lordevia.blooming.domain.model.MemberModel
import ai.lordevia.blooming.domain.model.MembershipModel
import ai.lordevia.blooming.domain.model.RelationModel

import java.time.ZonedDateTime

/**
 * Read-only view of one chat room's state. Every member is a val, so callers cannot change a room
 * through this type.
 */
interface GetChatResponseModel {
    val artistAlias: String?
    val channel: String? //pubnub방 이름
    val history: List<ChatItemModel>
    val members: List<MemberModel>
    val agentOn: Boolean //아고라 타자유무
    val isArtist: Boolean // 아티스트 유무
    val userAlias: String? //user Name
    val id: Long //chatRoom Id
    val name: String //chatRoom Name
    val updatedAt: ZonedDateTime
    val artistProductName: String? //페이지에 표시되는 서브타이틀
    val inviter: InviterModel?
    val heartRelation: RelationModel? //상호 하트, 수신자 하트, 발신자 하트
    val subscriptionImage: String?
    val chatNoti: Boolean //설정용 / false일 때 보면서 push 받음
    val level: Int //0:none, 1:하트, 2:모두 전체 푸시
    val isGroup: Boolean //멤버 여부
    /**
     * This flag is nullable, unlike the other flags here, so an unknown state stays distinct from
     * false. Callers must handle null.
     */
    val isMutedByFan: Boolean? //팬케어 음소거 상태 - read 전용
    val stopEndAt: ZonedDateTime? //아고라 서비스 정지 종료 날짜
    val playListId: Long?
    val membership: MembershipModel?
}
