package app.dto

import com.google.gson.annotations.SerializedName

/**
 * API 응답 모델
 */
data class ArtistSearchResponse(
    @SerializedName("artists")
    val artists: List<SearchedArtist> = emptyList()
) {
    // 개별 아티스트 정보
    data class SearchedArtist(
        @SerializedName("id")
        var id: Long = 0,

        @SerializedName("name")
        var name: String? = null,

        @SerializedName("origin_name")
        var originName: String? = null,

        @SerializedName("profile_image")
        var profileImage: String? = null,

        @SerializedName("group_name")
        var groupName: String? = null,

        @SerializedName("product_name")
        var productName: String? = null
    )
}
