/*
 * Pairs non-null text with a numeric id. TextBulk carries lists of these.
 */
package api.model

import com.google.gson.annotations.SerializedName

data class TranslateTextItem(
    @SerializedName("id") val id: Long,
    @SerializedName("text") val text: String
)
