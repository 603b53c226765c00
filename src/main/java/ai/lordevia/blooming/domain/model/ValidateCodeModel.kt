package ai.lordevia.blooming.domain.model

/**
 * eventId and needRewardTypeSelection may be null, while eventName and groupName never are.
 */
interface ValidateCodeModel {
    val status: CodeStatus
    val eventId: Long?
    val eventName: String
    val groupName: String
    val needRewardTypeSelection: Boolean?
    val availableAssetTypes: List<AssetType>
}
