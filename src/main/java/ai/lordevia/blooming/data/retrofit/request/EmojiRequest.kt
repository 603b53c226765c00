/*
 * Gson request body wrapping one emoji string under the emoji key.
 */
package ai.lordevia.blooming.data.retrofit.request

import com.google.gson.annotations.SerializedName

data class EmojiRequest(
    @SerializedName("emoji") val emoji: String,
)
