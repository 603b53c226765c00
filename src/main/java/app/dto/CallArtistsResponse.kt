/*
 * Models a list of call artists parsed by Gson through the SerializedName keys; every artist field
 * but id is nullable. The raw bio_text element stays private and is read only through bioTexts,
 * which turns either accepted JSON shape into BioText entries.
 */
package app.dto

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

data class CallArtistsResponse(
    @SerializedName("artists") val artists: List<CallArtist> = emptyList(),
) {
    data class CallArtist(
        @SerializedName("id") val id: Long,
        @SerializedName("name") val name: String? = null,
        @SerializedName("origin_name") val originName: String? = null,
        @SerializedName("channel_name") val channelName: String? = null,
        @SerializedName("cover_image") val coverImage: String? = null,
        @SerializedName("profile_image") val profileImage: String? = null,
        @SerializedName("subscription_image") val subscriptionImage: String? = null,
        @SerializedName("use_video_call") val useVideoCall: Boolean? = null,
        @SerializedName("pre_call_image") val preCallImage: String? = null,
        @SerializedName("product_name") val productName: String? = null,
        @SerializedName("use_voice") val useVoice: Boolean? = null,
        @SerializedName("remain_call_sec") val remainCallSec: Int? = null,
        @SerializedName("call_seconds") val callSeconds: Int? = null,
        @SerializedName("membership") val membership: Membership? = null,
        @SerializedName("heart_summary") val heartSummary: HeartSummary? = null,
        @SerializedName("bio_text") private val bioText: JsonElement? = null,
    ) {
        /**
         * Has no backing field, so each read parses the raw element again.
         */
        val bioTexts: List<BioText>
            get() {
                // A missing bio_text yields an empty list rather than null.
                val element = bioText ?: return emptyList()
                return when {
                    element.isJsonArray -> {
                        // Each array item must be a JSON object; an item that is not, or whose
                        // code or value is an object, throws inside runCatching and is dropped, so
                        // [{"code":"en","value":"Hi"}, 5] yields one BioText.
                        element.asJsonArray.mapNotNull { item ->
                            runCatching {
                                val objectValue = item.asJsonObject
                                // A key that is missing or set to JSON null gives a null code or
                                // value instead of dropping the item.
                                BioText(
                                    code = objectValue.get("code")?.takeIf { !it.isJsonNull }?.asString,
                                    value = objectValue.get("value")?.takeIf { !it.isJsonNull }?.asString,
                                )
                            }.getOrNull()
                        }
                    }

                    // A bare string becomes one BioText with no code; a number, boolean or object
                    // falls to the empty list.
                    element.isJsonPrimitive && element.asJsonPrimitive.isString -> {
                        listOf(BioText(code = null, value = element.asString))
                    }

                    else -> emptyList()
                }
            }
    }

    data class Membership(
        @SerializedName("id") val id: Long? = null,
        @SerializedName("status") val status: String? = null,
    )

    data class HeartSummary(
        @SerializedName("level") val level: Int? = null,
        @SerializedName("point") val point: Int? = null,
    )

    data class BioText(
        @SerializedName("code") val code: String? = null,
        @SerializedName("value") val value: String? = null,
    )
}
