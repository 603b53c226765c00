/*
 * Immutable artist profile data that stores its name and profile text per language in
 * LocalizedText and may carry a preview track in ProfileMusic. Images, wallpaper, logo, team and
 * origin names can all be null.
 */
package app.model

data class ArtistProfileModel(
    val id: Long,
    val name: LocalizedText,
    val profileText: LocalizedText,
    val teamName: String?,
    val originName: String?,
    val profileImage: String?,
    val wallpaperUrl: String?,
    val companyLogoUrl: String?,
    val music: ProfileMusic?,
) {
    data class ProfileMusic(
        val title: String,
        val songArtist: String,
        val applePreviewUrl: String,
        val id: Long? = null,
        val spotifyId: String? = null,
        val appleId: String? = null,
    )

    /**
     * 本地化文本模型
     */
    data class LocalizedText(
        val zh: String = "",
        val en: String = "",
        val others: Map<String, String> = emptyMap(),
    ) {
        fun localize(language: String): String {
            // Codes other than zh and en are looked up in others, and a missing key yields an
            // empty string.
            val primaryText = when (language) {
                "zh" -> zh
                "en" -> en
                else -> others[language] ?: ""
            }
            return when {
                // A blank pick falls back to en, then to zh; for example, "fr" with no entry and a
                // blank en returns zh.
                primaryText.isBlank() -> en.isBlank().let { if (it) zh else en }
                else -> primaryText
            }
        }
    }
}
