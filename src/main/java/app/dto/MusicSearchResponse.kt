/*
 * Wraps the musics array of a search response as MusicSearchItem entries.
 */
package app.dto

import api.model.MusicSearchItem
import com.google.gson.annotations.SerializedName

data class MusicSearchResponse(
    @SerializedName("musics") val musics: List<MusicSearchItem> = emptyList(),
)
