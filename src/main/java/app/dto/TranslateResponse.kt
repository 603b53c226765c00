/*
 * Gson body with one nullable field, read from the text key.
 */
package app.dto

import com.google.gson.annotations.SerializedName

data class TranslateResponse(
    @SerializedName("text") val text: String?,
)
