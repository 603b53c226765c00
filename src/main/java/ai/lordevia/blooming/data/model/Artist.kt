/*
 * Gson-mapped artist record; name is required, while channel_id may be absent.
 */
package ai.lordevia.blooming.data.model

import com.google.gson.annotations.SerializedName

data class Artist(
    @SerializedName("name") val name: String,
    @SerializedName("channel_id") val channelId: String?
)
