/*
 * Gson fills the private entity-typed fields, and the overriding getters convert them whenever
 * they are read, so ValidateCodeModel callers see only domain types.
 */
package ai.lordevia.blooming.data.retrofit.response

import ai.lordevia.blooming.data.model.AssetTypeEntity
import ai.lordevia.blooming.data.model.CodeStatusEntity
import ai.lordevia.blooming.data.model.toDomain
import ai.lordevia.blooming.domain.model.AssetType
import ai.lordevia.blooming.domain.model.CodeStatus
import ai.lordevia.blooming.domain.model.ValidateCodeModel
import com.google.gson.annotations.SerializedName

/**
 * 코드 검증 API 응답
 *
 * ValidateCodeModel을 구현하며, status와 availableAssetTypes는
 * Entity 값을 도메인 모델로 변환해 노출한다.
 */
data class ValidateCodeResponse(
    @SerializedName("status")
    private val _status: CodeStatusEntity,
    @SerializedName("event_id")
    override val eventId: Long? = null,
    @SerializedName("event_name")
    override val eventName: String? = null,
    @SerializedName("group_name")
    override val groupName: String? = null,
    @SerializedName("need_reward_type_selection")
    override val needRewardTypeSelection: Boolean? = null,
    @SerializedName("available_asset_types")
    private val _availableAssetTypes: List<AssetTypeEntity>? = null,
) : ValidateCodeModel {

    override val status: CodeStatus
        get() = _status.toDomain()

    /**
     * A null source stays null; otherwise each entity maps to its domain value in the same order,
     * giving a new list per read, so two entities give a two-element list.
     */
    override val availableAssetTypes: List<AssetType>?
        get() = _availableAssetTypes?.map { it.toDomain() }
}
