/*
 * Closed set of navigation targets: three screens without arguments, an artist content screen with
 * an optional membership id and a tab, and a reward detail screen keyed by id.
 */
package app.navigation2

import app.model.MembershipSuggestionModel

sealed interface OpenDestination {

    data object OpenProfile : OpenDestination
    data object OpenSettings : OpenDestination
    data object OpenMembershipList : OpenDestination

    data class OpenArtistContent(
        val artist: MembershipSuggestionModel,
        val membershipId: Long?,
        val tab: String,
    ) : OpenDestination {
        /**
         * Expected tab values; the tab field itself is a plain String and is not checked against
         * them.
         */
        companion object {
            const val TAB_HEART = "heart"
            const val TAB_COLLECTBOOK = "collectbook"
            const val TAB_MEMBERSHIP = "membership"
        }
    }

    data class OpenRewardDetail(
        val rewardId: Long
    ) : OpenDestination
}
