/*
 * Wraps a single count, which is null when the JSON omits the key.
 */
package app.dto

import com.google.gson.annotations.SerializedName

data class FanQaUnreadCountResponse(
    @SerializedName("count") val count: Int?,
)
