/*
 * Holds a heart level and point total, with every field defaulting to zero.
 */
package app.dto

import com.google.gson.annotations.SerializedName

data class HeartLevelResponse(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("level") val level: Int = 0,
    @SerializedName("point") val point: Long = 0
)
