package app.dto

import com.google.gson.annotations.SerializedName

/**
 * API 응답 모델
 */
data class ArtistProfileResponse(
    @SerializedName("user")
    var user: User
) {
    // 아티스트 프로필
    data class User(
        @SerializedName("id")
        var id: Long = 0,

        @SerializedName("name_localized")
        var nameLocalized: String? = null,

        @SerializedName("profile_text_localized")
        var profileTextLocalized: String? = null,

        @SerializedName("team_name")
        var teamName: String? = null,

        @SerializedName("origin_name")
        var originName: String? = null,

        @SerializedName("profile_image")
        var profileImage: String? = null,

        @SerializedName("wallpaper_url")
        var wallpaperUrl: String? = null,

        @SerializedName("company_logo_url")
        var companyLogoUrl: String? = null,

        @SerializedName("music")
        var music: Music? = null
    )

    // 아티스트 음악 정보
    data class Music(
        @SerializedName("title")
        var title: String? = null,

        @SerializedName("song_artist")
        var songArtist: String? = null,

        @SerializedName("apple_preview_url")
        var applePreviewUrl: String? = null,

        @SerializedName("id")
        var id: Long? = null,

        @SerializedName("spotify_id")
        var spotifyId: String? = null,

        @SerializedName("apple_id")
        var appleId: String? = null
    )
}
