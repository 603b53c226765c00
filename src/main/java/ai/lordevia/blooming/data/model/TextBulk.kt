/*
 * Gson maps the texts key to a list of id and text items.
 */
package ai.lordevia.blooming.data.model

import com.google.gson.annotations.SerializedName

data class TextBulk(
    @SerializedName("texts")
    val texts: List<TranslateTextItem>
)
