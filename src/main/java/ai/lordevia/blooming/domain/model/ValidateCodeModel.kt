package ai.lordevia.blooming.domain.model

/**
 * Every member but status may be null.
 */
interface ValidateCodeModel {
    val status: CodeStatus
    val eventId: Long?
    val eventName: String?
    val groupName: String?
    val needRewardTypeSelection: Boolean?
    val availableAssetTypes: List<AssetType>?
}
