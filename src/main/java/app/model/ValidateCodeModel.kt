/*
 * Holds a reward status with nullable event, asset type and group details.
 */
package app.model

data class ValidateCodeModel(
    val status: RewardStatus,
    val eventId: Long?,
    val eventName: String?,
    val needRewardTypeSelection: Boolean?,
    val availableAssetTypes: List<MediaType2>?,
    val groupName: String?
)
