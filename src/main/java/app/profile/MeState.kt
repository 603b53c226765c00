/*
 * Holds the profile screen's immutable state and decides which rewards count as unseen, comparing
 * each reward's receivedAt instant with one of two thresholds. markRewardViewed and withSection
 * return updated copies that move those thresholds. lastRewardViewedAt drives the per-reward
 * check, and collectionSeenAt, when set, drives the section-wide flag.
 */
package app.profile

import app.model.MembershipSuggestionModel
import app.model.MyMembership
import app.model.UserRewardItemModel
import java.time.Instant

data class MeState(
    val isLoading: Boolean = true,
    val name: String? = null,
    val profileImage: String? = null,
    val memberships: List<MyMembership> = emptyList(),
    val suggestions: List<MembershipSuggestionModel> = emptyList(),
    val section: Section = Section.Membership,
    val rewards: List<UserRewardItemModel> = emptyList(),
    val isRewardsLoading: Boolean = false,
    val lastRewardViewedAt: Instant? = null,
    val collectionSeenAt: Instant? = null

) {
    fun hasUnseenCollectionRewards(): Boolean {
        // While the Collection section is open nothing is flagged. Otherwise the threshold is
        // collectionSeenAt if set, else lastRewardViewedAt, and false if neither is set.
        if (section == Section.Collection) return false
        val threshold = collectionSeenAt ?: lastRewardViewedAt ?: return false
        return rewards.any { reward ->
            val t = reward.getRewardInstant()
            t != null && t.isAfter(threshold)
        }
    }

    fun hasUnseenReward(reward: UserRewardItemModel): Boolean {
        // A reward without a receivedAt instant is never unseen. With no viewed time yet, every
        // timed reward is unseen.
        val rewardTime = reward.getRewardInstant() ?: return false

        return if (lastRewardViewedAt != null) {
            rewardTime.isAfter(lastRewardViewedAt)
        } else {
            true
        }
    }

    fun markRewardViewed(reward: UserRewardItemModel): MeState {
        val rewardTime = reward.getRewardInstant() ?: return this
        // The threshold only moves forward. For example, viewed at 10:00 and then marking a 09:00
        // reward returns the same state.
        return if (lastRewardViewedAt == null || rewardTime.isAfter(lastRewardViewedAt)) {
            copy(lastRewardViewedAt = rewardTime)
        } else {
            this
        }
    }

    companion object {
        const val MAX_SUGGESTIONS = 3
    }

    fun withSection(newSection: Section): MeState {
        return copy(
            section = newSection,
            collectionSeenAt = if (newSection == Section.Collection) {
                // Opening Collection stores the instant of the first timed reward in list order.
                // Other sections keep the earlier value.
                rewards.getFirstRewardInstant()
            } else {
                collectionSeenAt
            }
        )
    }
}
