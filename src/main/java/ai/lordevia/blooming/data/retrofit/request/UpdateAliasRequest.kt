package ai.lordevia.blooming.data.retrofit.request

import com.google.gson.annotations.SerializedName

/**
 * 별칭 변경 요청
 */
data class UpdateAliasRequest(
    @SerializedName("custom_name")
    val customName: String? = null,
    @SerializedName("user_alias")
    val userAlias: String? = null,
    @SerializedName("collectbook_id")
    val collectbookId: Int? = null
)
