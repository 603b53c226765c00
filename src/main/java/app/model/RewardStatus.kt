/*
 * Reward states; value lowercases each constant's name, so EVENT_ENDED gives event_ended.
 */
package app.model

enum class RewardStatus {
    AVAILABLE,
    USED,
    INVALID,
    EVENT_ENDED,
    NO_MORE_REWARDS,
    ;

    val value: String get() = name.lowercase()
}
