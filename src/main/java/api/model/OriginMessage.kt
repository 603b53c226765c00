/*
 * Holds an original message parsed from JSON. Only isDeleted is a var, so it alone can change
 * after parsing.
 */
package api.model

import com.google.gson.annotations.SerializedName

data class OriginMessage(
    @SerializedName("id") val id: Long? = null,
    @SerializedName("text") val text: String? = null,
    @SerializedName("timestamp") val timestamp: Long? = null,
    @SerializedName("is_deleted") var isDeleted: Boolean? = null
)
