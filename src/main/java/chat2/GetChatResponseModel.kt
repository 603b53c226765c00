package chat2

import app.model.ChatItemModel
import app.model.Inviter
import app.model.MemberModel
import app.model.MembershipModel
import app.model.Relation
import java.time.ZonedDateTime

/**
 * Chat room details with history, members and membership. Every nullable field may be null, so
 * readers need a fallback for each; the others are always set.
 */
data class GetChatResponseModel(
    val agentOn: Boolean, // 에이전트 사용 여부
    val channel: String,
    val roomType: String,
    val name: String,
    val history: List<ChatItemModel>, // history 배열
    val chatNoti: Boolean,
    val id: Long,
    val isArtist: Boolean,
    val isGroup: Boolean,
    val level: Int,
    val members: List<MemberModel>,
    val inviter: Inviter?,
    val updatedAt: ZonedDateTime?,
    val membership: MembershipModel?,
    val artistProductName: String?,
    val heartRelation: Relation?,
    val stopEndAt: ZonedDateTime?,
    val playListId: Long?,
    val userAlias: String?, // 사용자
    val artistAlias: String?, // 아티스트
    val subscriptionImage: String?,
    val isMutedByFan: Boolean?,

    // 무료 체험 잔여 채팅 수
    val freeTrialRemainingCount: Int?,
    val freeTrialRemainingDays: Int?,
    // 방을 열 때 그 주변을 불러올 메시지 (없으면 null)
    val lastMessageId: Long? = null
)
