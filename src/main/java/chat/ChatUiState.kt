package chat

import app.model.Alarm2
import app.model.MediaLibraryItemModel
import app.model.MusicModel
import app.model.SubscriptionStatus

/**
 * Defaults describe the state before any data loads: usage Unknown, counts zero, lists empty.
 */
data class ChatUiState(
    val isSecretMode: Boolean = false,
    val isNormalChannelReady: Boolean = false,
    val isSecretSessionReady: Boolean = false,
    val title: String = "",
    val roomName: String = "",
    val heartLevel: Int = 0,
    val heartPoint: Int = 0,
    val usage: ChatUsageStatus = ChatUsageStatus.Unknown,
    val membershipStatus: String? = null,
    val isMuteByFan: Boolean = false,
    val isUseDailyFreeMessage: Boolean = false,
    val secretImageUrl: String? = null,
    val freeTrialRemainingCount: Int = 0,
    val freeTrialRemainingDays: Int = 0,
    val normalUnreadCount: Int = 0,
    val secretUnreadCount: Int = 0,
    val isArtistInfoLoaded: Boolean = false,
    val artistName: String = "",
    val artistAlias: String = "",
    val artistImage: String = "",
    val userName: String = "",
    val userAlias: String = "",
    val userImage: String = "",
    val libraryItems: List<MediaLibraryItemModel> = emptyList(),
    val libraryTotal: Int = 0,
    val alarms: List<Alarm2> = emptyList(),
    val isAlarmsLoaded: Boolean = false,
    val playList: List<MusicModel> = emptyList()
) {
    /** The drawer's mute action was taken: the room is muted by the fan, so it now unmutes. */
    val isResetRequested: Boolean
        get() = isMuteByFan

    /** The normal pane can be shown once its channel is ready. */
    val isNormalActive: Boolean
        get() = isNormalChannelReady

    /** Secret mode needs the normal room (its id creates the secret room) and a subscription. */
    val isSecretActive: Boolean
        get() = isNormalChannelReady && hasSubscription

    /**
     * Computed from the list, so the count cannot drift from the items.
     */
    val playListCount: Int
        get() = playList.size

    val alarmCount: Int
        get() = alarms.size

    val showsFreeTrialBanner: Boolean
        get() = usage.showsFreeTrialBanner

    val hasSubscription: Boolean
        get() {
            // Either source alone is enough, so this stays true while one source lags the other.
            return SubscriptionStatus.needsAttention(membershipStatus) || usage.hasSubscription
        }

    val isSubscriptionExpired: Boolean
        get() {
            // The raw membership string uses the same API value that fromApiValue maps to
            // SubscriptionExpired.
            return membershipStatus == "subscription_expired" || usage.isSubscriptionExpired()
        }
}
