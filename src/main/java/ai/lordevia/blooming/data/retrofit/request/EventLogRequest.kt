/*
 * Carries one event log entry as JSON, with Gson mapping each property to its snake_case key.
 */
package ai.lordevia.blooming.data.retrofit.request

import com.google.gson.annotations.SerializedName

/**
 * Only userId and type-related fields vary; platform defaults to ANDROID.
 */
data class EventLogRequest(
    @SerializedName("user_id")
    val userId: Long?,
    @SerializedName("device_uuid")
    val uuid: String,
    @SerializedName("type")
    val type: String,
    @SerializedName("sub_type")
    val subType: String? = null,
    @SerializedName("artist_id")
    val artistId: Long? = null,
    @SerializedName("platform")
    val platform: String = "ANDROID"
)
