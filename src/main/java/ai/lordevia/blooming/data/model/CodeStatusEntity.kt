/*
 * Enum parsed by Gson, where each constant matches only the lowercase JSON string in its
 * SerializedName.
 */
package ai.lordevia.blooming.data.model

import com.google.gson.annotations.SerializedName

enum class CodeStatusEntity {
    @SerializedName("available")
    AVAILABLE,
    @SerializedName("used")
    USED,
    @SerializedName("invalid")
    INVALID,
    @SerializedName("event_ended")
    EVENT_ENDED,
    @SerializedName("no_more_rewards")
    NO_MORE_REWARDS,
}
