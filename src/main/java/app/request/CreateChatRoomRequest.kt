/*
 * Request body holding a single artist id under the key artist_id.
 */
package app.request

import com.google.gson.annotations.SerializedName

data class CreateChatRoomRequest(
    @SerializedName("artist_id")
    val artistId: Long
)
