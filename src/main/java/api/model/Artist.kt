/*
 * Gson model for an artist whose name is declared non-null while channel_id may be absent.
 */
package api.model

import com.google.gson.annotations.SerializedName

data class Artist(
    @SerializedName("name") var name: String,
    @SerializedName("channel_id") var channelId: String?
)
