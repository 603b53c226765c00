/*
 * Wraps a JSON list of call sessions, each with an id plus optional fields; created_at stays an
 * unparsed string, and the list itself may be null.
 */
package app.dto

import com.google.gson.annotations.SerializedName

data class CallSessionsResponse(
    @SerializedName("sessions") val sessions: List<CallSessionDto>? = null,
) {
    data class CallSessionDto(
        @SerializedName("id") val id: Long,
        @SerializedName("created_at") val createdAt: String? = null,
        @SerializedName("seconds") val seconds: Int? = null,
        @SerializedName("url") val url: String? = null,
        @SerializedName("mode") val mode: String? = null,
    )
}
