/*
 * Gson wrapper reading the musics array into a list of Music.
 */
package app.dto

import api.model.Music
import com.google.gson.annotations.SerializedName

data class PlayListResponse(
    @SerializedName("musics") val musics: List<Music>
)
