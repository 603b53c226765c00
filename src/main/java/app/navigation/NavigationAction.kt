/*
 * Closed set of navigation requests, each carrying the data its destination needs.
 */
package app.navigation

import app.model.CallArtistModel

/**
 * Being sealed, a when over these actions can cover every case without an else branch.
 */
sealed interface NavigationAction {
    data object OpenSearch : NavigationAction

    data class OpenPaywall(
        val artist: CallArtistModel,
        val isNeedSubscribe: Boolean,
    ) : NavigationAction

    data class OpenCall(
        val artist: CallArtistModel,
        val channelName: String,
        val isVideoCall: Boolean,
    ) : NavigationAction

    data class OpenHistory(val artist: CallArtistModel) : NavigationAction
}
