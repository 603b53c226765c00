/*
 * Wraps a list of id-tagged text items under the single JSON key texts.
 */
package api.model

import com.google.gson.annotations.SerializedName

data class TextBulk(
    @SerializedName("texts") val texts: List<TranslateTextItem>,
)
