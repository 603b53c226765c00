/*
 * Reward states that Gson reads from lowercase snake_case strings; an unlisted string leaves the
 * field null.
 */
package api.model

import com.google.gson.annotations.SerializedName

enum class RewardStatus {
    @SerializedName("available")
    AVAILABLE,
    @SerializedName("used")
    USED,
    @SerializedName("invalid")
    INVALID,
    @SerializedName("event_ended")
    EVENT_ENDED,
    @SerializedName("no_more_rewards")
    NO_MORE_REWARDS
}
