package app.model

/**
 * 会員ステータスの値。
 *
 * 値域: active / free_depletion / chat_depletion / using_charge /
 *       subscription_expired / subscription_using_charge
 *       / using_freechat / trial_expired
 */
object SubscriptionStatus {
    /** 購読中 + 残量あり (active)。 */
    const val SUBSCRIBED_WITH_BALANCE = "active"
    /** 未購読 + 残量なし (free_depletion)。 */
    const val UNSUBSCRIBED_WITHOUT_BALANCE = "free_depletion"
    /** 購読中 + 残量なし (chat_depletion)。 */
    const val SUBSCRIBED_WITHOUT_BALANCE = "chat_depletion"
    /** 未購読 + 残量あり (using_charge)。 */
    const val UNSUBSCRIBED_WITH_BALANCE = "using_charge"
    /** 無料チャット利用中 (using_freechat)。 */
    const val FREE = "using_freechat"
    /** 無料お試し終了 (trial_expired)。 */
    const val FREE_TRIAL_EXPIRED = "trial_expired"
    /** 購読期限切れ (subscription_expired)。 */
    const val EXPIRED = "subscription_expired"
    /** 購読中 + 追加購入分を利用中 (subscription_using_charge)。 */
    const val SUBSCRIPTION_USING_CHARGE = "subscription_using_charge"

    /**
     * 購読中相当、購読期限切れ、または未購読で残量ありの status か。
     */
    fun needsAttention(status: String?): Boolean =
        isSubscribedStatus(status) || status == EXPIRED || status == UNSUBSCRIBED_WITH_BALANCE

    /** status が「購読中」相当か。 */
    fun isSubscribedStatus(status: String?): Boolean =
        status == SUBSCRIBED_WITH_BALANCE ||
            status == SUBSCRIBED_WITHOUT_BALANCE ||
            status == SUBSCRIPTION_USING_CHARGE
}
