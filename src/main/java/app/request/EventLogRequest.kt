/*
 * An event log entry: device UUID and type are required, user id may be null, and every other
 * field is optional.
 */
package app.request

import com.google.gson.annotations.SerializedName

data class EventLogRequest(
    @SerializedName("user_id") val userId: Long?,
    @SerializedName("device_uuid") val uuid: String,
    @SerializedName("type") val type: String,
    @SerializedName("sub_type") val subType: String? = null,
    @SerializedName("artist_id") val artistId: Long? = null,
    @SerializedName("platform") val platform: String = "ANDROID",
    @SerializedName("extra") val extra: Map<String, Any>? = null
)
