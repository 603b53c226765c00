/*
 * Holds a Gson-mapped list of suggested artists, which is empty by default. Each suggestion keeps
 * bio_text and music as raw JSON, so callers read them through parseBioTexts and hasMusic rather
 * than as fields.
 */
package app.dto

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

data class ArtistSuggestionsResponse(
    @SerializedName("artists") val artists: List<ArtistSuggestion> = emptyList(),
) {
    data class ArtistSuggestion(
        @SerializedName("id") val id: Long = 0,
        @SerializedName("name") val name: String? = null,
        @SerializedName("profile_image") val profileImage: String? = null,
        @SerializedName("bio_text") private val bioText: JsonElement? = null,
        @SerializedName("music") private val music: JsonElement? = null,
    ) {
        /** bio_text may be an array of {code, value} objects or a single string; unparseable entries are skipped. */
        fun parseBioTexts(): List<BioText> {
            // An absent bio_text gives an empty list, and so does a JSON null, which falls through
            // to the else branch.
            val el = bioText ?: return emptyList()
            return when {
                el.isJsonArray -> el.asJsonArray.mapNotNull { element ->
                    runCatching {
                        // A non-object element, such as 5 in [{"code":"en","value":"Hi"},5],
                        // throws here and is dropped by getOrNull, so that array yields one
                        // BioText.
                        val obj = element.asJsonObject
                        BioText(
                            code = obj.get("code")?.takeIf { !it.isJsonNull }?.asString,
                            value = obj.get("value")?.takeIf { !it.isJsonNull }?.asString,
                        )
                    }.getOrNull()
                }

                // A bare string becomes one entry with a null code, while numbers and booleans
                // yield nothing.
                el.isJsonPrimitive && el.asJsonPrimitive.isString -> listOf(
                    BioText(value = el.asString),
                )

                else -> emptyList()
            }
        }

        /**
         * An empty array or object still counts as music; only an absent field or a JSON null does
         * not.
         */
        val hasMusic: Boolean get() = music != null && !music.isJsonNull
    }

    data class BioText(
        @SerializedName("code") val code: String? = null,
        @SerializedName("value") val value: String? = null,
    )
}
