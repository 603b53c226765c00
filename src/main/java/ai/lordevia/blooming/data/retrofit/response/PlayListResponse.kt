package ai.lordevia.blooming.data.retrofit.response

import ai.lordevia.blooming.data.model.Music
import com.google.gson.annotations.SerializedName

/**
 * Wraps the "musics" array of the response body.
 */
data class PlayListResponse(
    @SerializedName("musics")
    val musics: List<Music>
)
