/*
 * Gson-mapped heart data for a chat: a point total, a level, min and max values, an optional user
 * and a list of point log entries. It has no conversion to a domain model.
 */
package app.dto

import com.google.gson.annotations.SerializedName

data class ChatHeartResponse(
    @SerializedName("id")
    val id: Long = 0L,

    @SerializedName("point")
    val point: Long = 0L,

    @SerializedName("level")
    val level: Int = 0,

    @SerializedName("min")
    val min: Long = 0L,

    @SerializedName("max")
    val max: Long = 0L,

    @SerializedName("user")
    val user: HeartUser? = null,

    @SerializedName("logs")
    val logs: List<HeartLog> = emptyList()
) {

    data class HeartUser(
        @SerializedName("name")
        val name: String? = null
    )

    /**
     * One point log entry; the timestamp and type stay raw strings and are null when their keys
     * are absent.
     */
    data class HeartLog(
        @SerializedName("point")
        val point: Long = 0L,

        @SerializedName("timestamp")
        val timestamp: String? = null,

        @SerializedName("type")
        val type: String? = null
    )
}
