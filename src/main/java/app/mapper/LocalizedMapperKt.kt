/*
 * Maps the artist profile response to ArtistProfileModel, decoding the localized name and profile
 * text from JSON strings. Music is kept only when it has a title and an artist. parseLocalized and
 * toJson are paired: languages other than zh and en are carried in others so they survive a round
 * trip.
 */
package app.mapper

import app.dto.ArtistProfileResponse
import app.model.ArtistProfileModel
import app.model.ArtistProfileModel.LocalizedText
import app.model.ArtistProfileModel.ProfileMusic
import org.json.JSONObject

/**
 * Null or blank input gives a default LocalizedText. For example, {"zh":"a","en":"b","ja":"c"}
 * gives zh "a", en "b" and others {ja: "c"}.
 */
private fun parseLocalized(json: String?): LocalizedText {
    if (json.isNullOrBlank()) return LocalizedText()
    return try {
        val obj = JSONObject(json)
        // Values that are not a zh/en JSON object are used as-is for both languages
        if (!obj.has("zh") || !obj.has("en")) return LocalizedText(zh = json, en = json)
        val zh = obj.optString("zh")
        val en = obj.optString("en")
        val others = obj.keys().asSequence()
            .filter { it !in listOf("zh", "en") }
            .associate { it to obj.optString(it) }
        LocalizedText(zh, en, others)
    } catch (_: Exception) {
        LocalizedText(zh = json, en = json)
    }
}

fun LocalizedText.toJson(): String {
    val obj = JSONObject()
    // others is written first, so any zh or en key inside it is overwritten by the fields.
    others.forEach { (k, v) -> obj.put(k, v) }
    obj.put("zh", zh)
    obj.put("en", en)
    return obj.toString()
}

fun ArtistProfileResponse.toEntity(): ArtistProfileModel = ArtistProfileModel(
    id = user.id,
    name = parseLocalized(user.nameLocalized),
    originName = user.originName,
    companyLogoUrl = user.companyLogoUrl,
    profileImage = user.profileImage,
    profileText = parseLocalized(user.profileTextLocalized),
    teamName = user.teamName,
    wallpaperUrl = user.wallpaperUrl,
    music = user.music?.let { music ->
        if (music.title.isNullOrBlank() || music.songArtist.isNullOrBlank()) {
            // Music missing either a title or an artist is dropped entirely, and a missing preview
            // URL becomes an empty string.
            null
        } else {
            ProfileMusic(
                title = music.title.orEmpty(),
                songArtist = music.songArtist.orEmpty(),
                applePreviewUrl = music.applePreviewUrl.orEmpty(),
                id = music.id,
                spotifyId = music.spotifyId,
                appleId = music.appleId,
            )
        }
    },
)
