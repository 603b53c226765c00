package app.model

/** 会員詳細。 */
data class MembershipDetailModel(
    /** 残りチャット数。 */
    val remainNumChat: Long,
    val membership: MembershipModel?
)
