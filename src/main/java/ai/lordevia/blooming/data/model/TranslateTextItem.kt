/*
 * One text entry keyed by its numeric id, as listed in TextBulk.
 */
package ai.lordevia.blooming.data.model

import com.google.gson.annotations.SerializedName

data class TranslateTextItem(
    @SerializedName("id")
    val id: Long,
    @SerializedName("text")
    val text: String
)
