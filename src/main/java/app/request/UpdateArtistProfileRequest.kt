/*
 * Profile update body. name and profileText are required, while profileImage, wallpaperUrl and
 * music may be null.
 */
package app.request

import com.google.gson.annotations.SerializedName

data class UpdateArtistProfileRequest(
    @SerializedName("name")
    private val name: String,
    @SerializedName("profile_text")
    private val profileText: String,
    @SerializedName("profile_image")
    private val profileImage: String?,
    @SerializedName("wallpaper_url")
    private val wallpaperUrl: String?,
    @SerializedName("music")
    private val music: Music?
) {
    /**
     * Nested under "music". When present, title, songArtist and applePreviewUrl must all be
     * non-null strings.
     */
    data class Music(
        @SerializedName("title")
        private val title: String,
        @SerializedName("song_artist")
        private val songArtist: String,
        @SerializedName("apple_preview_url")
        private val applePreviewUrl: String
    )
}
