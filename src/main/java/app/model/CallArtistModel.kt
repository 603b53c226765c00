/*
 * Holds one callable artist's profile, call settings and membership state, and derives the image
 * to show, whether a subscription is needed, and bio text for a language.
 */
package app.model

data class CallArtistModel(
    val id: Long,
    val name: String,
    val originName: String?,
    val channelName: String?,
    val coverImage: String?,
    val profileImage: String?,
    val subscriptionImage: String?,
    val useVideoCall: Boolean,
    val preCallImage: String?,
    val productName: String?,
    val useVoice: Boolean,
    val remainCallSec: Int,
    val callSeconds: Int,
    val membershipId: Long,
    val membershipStatus: String?,
    val heart: Heart?,
    val bioTexts: List<BioText>
) {
    companion object {
        private val NEED_SUBSCRIBE_STATUSES = setOf(
            "using_freechat", "free_depletion", "using_charge",
            "trial_expired", "subscription_expired"
        )
    }

    /**
     * Takes the first non-blank of subscription then cover image; profileImage is returned
     * unchecked, so it may be blank or null.
     */
    val displayImage: String?
        get() = subscriptionImage?.takeIf { it.isNotBlank() }
            ?: coverImage?.takeIf { it.isNotBlank() }
            ?: profileImage

    /**
     * A missing membership status counts as needing a subscription, the same as any listed status.
     */
    val isSubscribeNeeded: Boolean
        get() = membershipStatus == null || membershipStatus in NEED_SUBSCRIBE_STATUSES

    /**
     * With no matching code, the first entry is used; an empty list gives null.
     */
    fun getBioText(languageCode: String): String? =
        bioTexts.firstOrNull { it.code == languageCode }?.value
            ?: bioTexts.firstOrNull()?.value

    data class BioText(
        val code: String?,
        val value: String?
    )

    data class Heart(
        val level: Int,
        val point: Int
    )
}
