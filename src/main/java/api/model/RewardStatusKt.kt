/*
 * Maps each remote RewardStatus to the app.model.RewardStatus constant of the same name.
 */
package api.model

/**
 * The return type is inferred, and the exhaustive when forces an update here whenever a constant
 * is added.
 */
fun RewardStatus.toDomain() = when (this) {
    RewardStatus.AVAILABLE -> app.model.RewardStatus.AVAILABLE
    RewardStatus.USED -> app.model.RewardStatus.USED
    RewardStatus.INVALID -> app.model.RewardStatus.INVALID
    RewardStatus.EVENT_ENDED -> app.model.RewardStatus.EVENT_ENDED
    RewardStatus.NO_MORE_REWARDS -> app.model.RewardStatus.NO_MORE_REWARDS
}
